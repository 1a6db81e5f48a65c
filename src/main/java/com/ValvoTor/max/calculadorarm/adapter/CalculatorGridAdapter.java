/*
 * Shows a fixed grid of twelve cells, each inflated from a layout, titled "N RM" and with its
 * weight and percent fields starting as "-". The grid has no backing data: getItem returns null
 * and getItemId returns 0, and nothing here tracks what a cell shows beyond its title.
 */
package com.ValvoTor.max.calculadorarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.R;

public class CalculatorGridAdapter extends BaseAdapter {
    private Context m_Context;

    public CalculatorGridAdapter (Context context){

        m_Context = context;

    }

    @Override
    public int getCount() {
        // The count is fixed, so positions 0 to 11 give titles "1 RM" to "12 RM".
        return 12;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        // Inflating with a null parent means the layout params of the XML root are not applied.
        LayoutInflater inflater = (LayoutInflater) m_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The values are set only on first inflation; a recycled view keeps the ones its earlier
        // position showed, but always gets its own title.
        if (convertView==null){
            grid = inflater.inflate(R.layout.grid_calculator_rm_layout,null);
            TextView tvMax = (TextView)grid.findViewById(R.id.tvWeight);
            TextView tvPercent = (TextView)grid.findViewById(R.id.tvPercent);
            tvMax.setText("-");
            tvPercent.setText("-");
        }else{
            grid=convertView;
        }
        TextView tvTitle = (TextView)grid.findViewById(R.id.tvRmTitle);
        // Position is zero-based, so position 4 shows "5 RM".
        tvTitle.setText((position+1)+" RM");
        return grid;
    }
}
