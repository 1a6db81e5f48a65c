/*
 * Wraps one private SharedPreferences file, named by Constants.SharedPreferenceName, as typed
 * getters and setters for the app's settings: decimals, weight unit, seven formula toggles, two
 * counters and a rate-dialog flag. Each call looks the file up again from the stored Context, so
 * separate Config objects read and write the same values. When a key is absent, boolean settings
 * fall back to true and counters to 0. Each setter writes one key through apply.
 */
package com.ValvoTor.max.calculadorarm.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    /**
     * Used only to reach SharedPreferences.
     */
    private Context m_Context;

    public Config(Context context){
        this.m_Context = context;
    }

    /**
     * A fresh install has no key and returns true. After that it returns whatever setShowDecimals
     * last stored.
     */
    public boolean getShowDecimals(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (!prefs.contains(Constants.DECIMALS)){
            return true;
        }else{
            return prefs.getBoolean(Constants.DECIMALS, true);
        }
    }
    /**
     * Returns true until setUnitIsKg(false) has been stored.
     */
    public boolean getUnitIsKg(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (!prefs.contains(Constants.UNIT_IS_KG)){
            return true;
        }else{
            return prefs.getBoolean(Constants.UNIT_IS_KG, true);
        }
    }
    /**
     * The same pattern repeats for each formula getter: if the key exists, its stored value is
     * returned; otherwise true, which is also the getBoolean default.
     */
    public boolean getFormulaLom(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.LOM)){
            return prefs.getBoolean(Constants.LOM, true);
        }
        return true;
    }
    public boolean getFormulaBrz(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.BRZ)){
            return prefs.getBoolean(Constants.BRZ, true);
        }
        return true;
    }
    public boolean getFormulaEpl(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.EPL)){
            return prefs.getBoolean(Constants.EPL, true);
        }
        return true;
    }
    public boolean getFormulaMay(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.MAY)){
            return prefs.getBoolean(Constants.MAY, true);
        }
        return true;
    }
    public boolean getFormulaCon(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.CON)){
            return prefs.getBoolean(Constants.CON, true);
        }
        return true;
    }
    public boolean getFormulaWat(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.WAT)){
            return prefs.getBoolean(Constants.WAT, true);
        }
        return true;
    }
    public boolean getFormulaLan(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.LAN)){
            return prefs.getBoolean(Constants.LAN, true);
        }
        return true;
    }
    /**
     * Defaults to 0 when the value was never saved. getInt throws ClassCastException if the key
     * holds a value that is not an int.
     */
    public int getSavedCount(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.SAVED_COUNT)){
            return prefs.getInt(Constants.SAVED_COUNT, 0);
        }
        return 0;
    }
    /**
     * Same rule as getSavedCount: 0 until setRecordShowCount stores a value.
     */
    public int getRecordShowCount(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.RECORD_SHOW_COUNT)){
            return prefs.getInt(Constants.RECORD_SHOW_COUNT, 0);
        }
        return 0;
    }
    /**
     * Returns true until setShowRateDialog(false) has been stored.
     */
    public boolean getShowRateDialog(){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        if (prefs.contains(Constants.SHOW_RATE_DIALOG)){
            return prefs.getBoolean(Constants.SHOW_RATE_DIALOG, true);
        }
        return true;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after sees the new value.
     */
    public void setShowDecimals(boolean showDecimals){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.DECIMALS, showDecimals);
        prefsEditor.apply();
    }

    /**
     * Stores a boolean under UNIT_IS_KG. Writing any other type to this key would make getUnitIsKg
     * throw ClassCastException.
     */
    public void setUnitIsKg(boolean isKg){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.UNIT_IS_KG, isKg);
        prefsEditor.apply();
    }

    /**
     * Each setFormula method writes only its own key. Formulas that were never set keep the
     * default true.
     */
    public void setFormulaLom(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.LOM, useFormula);
        prefsEditor.apply();
    }

    public void setFormulaBrz(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.BRZ, useFormula);
        prefsEditor.apply();
    }

    public void setFormulaEpl(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.EPL, useFormula);
        prefsEditor.apply();
    }

    public void setFormulaMay(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.MAY, useFormula);
        prefsEditor.apply();
    }

    public void setFormulaCon(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.CON, useFormula);
        prefsEditor.apply();
    }

    public void setFormulaWat(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.WAT, useFormula);
        prefsEditor.apply();
    }

    public void setFormulaLan(boolean useFormula){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.LAN, useFormula);
        prefsEditor.apply();
    }


    /**
     * No range check is made; any int, negative included, is stored as given. Counting up is left
     * to the caller.
     */
    public void setSavedCount(int newCount){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(Constants.SAVED_COUNT, newCount);
        prefsEditor.apply();
    }
    public void setRecordShowCount(int newCount){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(Constants.RECORD_SHOW_COUNT, newCount);
        prefsEditor.apply();
    }
    public void setShowRateDialog(boolean show){
        SharedPreferences prefs = this.m_Context.getSharedPreferences(Constants.SharedPreferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(Constants.SHOW_RATE_DIALOG, show);
        prefsEditor.apply();
    }

    /**
     * Sets all seven formula flags back to true, the same value the getters give for missing keys.
     * Each setter makes its own separate edit and apply.
     */
    public void resetFormulas(){
        this.setFormulaLom(true);
        this.setFormulaBrz(true);
        this.setFormulaEpl(true);
        this.setFormulaMay(true);
        this.setFormulaCon(true);
        this.setFormulaWat(true);
        this.setFormulaLan(true);
    }
}
