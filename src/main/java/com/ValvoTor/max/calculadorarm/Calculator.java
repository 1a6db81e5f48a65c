/*
 * Estimates the weight liftable for 1 to 12 repetitions from one lifted weight and rep count, by
 * averaging whichever of seven formulas are enabled. getRmWeight parses the inputs into the
 * actualWeight and actualReps fields and stores the flags in selectedFormulas. It then calls
 * calculate1Rm, which reads those fields, and projects the resulting 1RM down to each rep count,
 * so calculate1Rm only works after getRmWeight has set them. getRmPercentage turns that array into
 * percentages of its first entry.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.Context;

import com.ValvoTor.max.calculadorarm.utils.Config;

import java.util.ArrayList;

public class Calculator {

    private Context m_Context;
    /**
     * Seven flags, index 0 to 6, each enabling the matching case in both formula switches;
     * replaced on every getRmWeight call.
     */
    private ArrayList <Boolean> selectedFormulas;

    private double actualWeight;
    private float actualReps;

    public Calculator(Context context) {
        m_Context = context;
    }

    /**
     * Returns 12 weights where index k is the estimate for k+1 reps, or null when either input
     * string is empty; non-numeric text makes the parse throw NumberFormatException. Passing null
     * for formulas reads the flags from Config instead.
     */
    public double[] getRmWeight(String weight, String reps, ArrayList<Boolean> formulas) {

        if (!weight.equals("") && !reps.equals("")) {
            actualWeight = Double.parseDouble(weight);
            actualReps = Float.parseFloat(reps);
            double[] weightRm = new double[12];

            if (formulas == null) {
                selectedFormulas = this.getSelectedFormulas();
            } else {
                selectedFormulas = formulas;
            }
            double weight1RM = 0;
            // One rep needs no estimate, because the lifted weight is itself the 1RM.
            if (actualReps == 1) {
                weight1RM = actualWeight;
            } else {
                weight1RM = calculate1Rm();
            }

            ArrayList<Double> weightActualRm = new ArrayList<>();
            weightRm[0] = weight1RM;

            // Example with weight 100, reps 5 and only index 2 enabled: the 1RM is 100 * (1 +
            // 5/30) = 116.67, i = 2 gives 116.67 / (1 + 2/30) = 109.38, and i = 5 matches the
            // reps, so index 4 keeps exactly 100.
            for (int i = 2; i < 13; i++) {
                // The int is compared with the float reps, so a fractional count such as 5.5 never
                // matches and every row is computed.
                if (i == actualReps) {
                    weightRm[i - 1] = actualWeight;
                } else {
                    for (int j = 0; j < selectedFormulas.size(); j++) {
                        if (selectedFormulas.get(j) == true) {
                            switch (j) {
                                case 0:
                                    weightActualRm.add((weight1RM / (Math.pow(i, 0.1))));
                                    break;
                                case 1:
                                    weightActualRm.add(((37 - i) * weight1RM) / 36);
                                    break;
                                case 2:
                                    weightActualRm.add(weight1RM / (1 + (i / 30f)));
                                    break;
                                case 3:
                                    weightActualRm.add(((52.2 + 41.9 * (Math.exp(-1 * (i * 0.055)))) * weight1RM) / 100);
                                    break;
                                case 4:
                                    weightActualRm.add((weight1RM / (1 + (i * 0.025))));
                                    break;
                                case 5:
                                    weightActualRm.add(((48.8 + 53.8 * (Math.exp(-1 * (i * 0.075)))) * weight1RM) / 100);
                                    break;
                                case 6:
                                   weightActualRm.add(((101.3 - 2.67123 * i) * weight1RM) / 100);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Average of the selected formulas for this repetition count
                    double rmWeight = 0;
                    for (int n = 0; n < weightActualRm.size(); n++) {
                        rmWeight += weightActualRm.get(n);
                    }
                    rmWeight /= weightActualRm.size();
                    // The list is shared across iterations, so clearing it here keeps one rep
                    // count's average from including the previous count's values.
                    weightActualRm.clear();
                    weightRm[i - 1] = rmWeight;
                }
            }
            return weightRm;
        } else {
            return null;
        }
    }

    /**
     * Expresses each entry as a percent of weightRm[0], the 1RM; with the example above, 109.38
     * becomes about 93.75 and 100 becomes about 85.71.
     */
    public double[] getRmPercentage(double[] weightRm) {
        double[] percentages = new double[weightRm.length];
        for (int i = 0; i < weightRm.length; i++) {
            percentages[i] = weightRm[i] * 100 / weightRm[0];
        }
        return percentages;
    }

    /**
     * Inverts each enabled formula to get the 1RM from actualWeight and actualReps, then averages
     * the results; it relies on getRmWeight having set those fields and selectedFormulas.
     */
    public Double calculate1Rm() {
        ArrayList<Double> weightActualRm = new ArrayList<>();
        double rmWeight = 0;
        for (int j = 0; j < selectedFormulas.size(); j++) {
            if (selectedFormulas.get(j) == true) {
                switch (j) {
                    case 0:
                        weightActualRm.add(actualWeight * (Math.pow(actualReps, 0.1)));
                        break;
                    case 1:
                        weightActualRm.add(actualWeight / (1.0278 - 0.0278 * actualReps));
                        break;
                    case 2:
                        weightActualRm.add(actualWeight * (1 + (actualReps / 30f)));
                        break;
                    case 3:
                        weightActualRm.add(actualWeight * 100 / (52.2 + 41.9 * (Math.pow(2.7181, (-0.055 * actualReps)))));
                        break;
                    case 4:
                        weightActualRm.add(actualWeight * (1 + (0.025 * actualReps)));
                        break;
                    case 5:
                        weightActualRm.add(actualWeight * 100 / (48.8 + 53.8 * (Math.pow(2.7181, (-0.075 * actualReps)))));
                        break;
                    case 6:
                        weightActualRm.add(actualWeight * 100 / (101.3 - 2.67123 * actualReps));
                        break;
                    default:
                        break;
                }
            }
        }

        for (int n = 0; n < weightActualRm.size(); n++) {
            rmWeight += weightActualRm.get(n);
        }
        return (rmWeight / weightActualRm.size());
    }

    /**
     * Reads the seven flags from Config in the same order as the switch cases, so a flag's
     * position in the list selects its formula.
     */
    public ArrayList<Boolean> getSelectedFormulas() {
        Config config = new Config(m_Context);
        ArrayList<Boolean> usedFormulas = new ArrayList<>();
        usedFormulas.add(config.getFormulaLom());
        usedFormulas.add(config.getFormulaBrz());
        usedFormulas.add(config.getFormulaEpl());
        usedFormulas.add(config.getFormulaMay());
        usedFormulas.add(config.getFormulaCon());
        usedFormulas.add(config.getFormulaWat());
        usedFormulas.add(config.getFormulaLan());
        return usedFormulas;
    }

}
