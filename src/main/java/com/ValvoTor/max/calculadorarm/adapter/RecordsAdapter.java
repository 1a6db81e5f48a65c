/*
 * Lists Record entries by filtered position, each row showing exercise name, comment, date, weight
 * by reps and an exercise icon, and filters them by name. m_Records holds the full list given to
 * the constructor, while m_RecordsFiltered starts as that same list and is replaced by each filter
 * result; getCount, getItem and getView all read m_RecordsFiltered. Drawing a row with a short
 * year also writes the expanded date back through DbAdapter. The mass unit suffix comes from
 * Config.
 */
package com.ValvoTor.max.calculadorarm.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.ValvoTor.max.calculadorarm.utils.Config;

import java.util.ArrayList;

public class RecordsAdapter extends ArrayAdapter <Record> implements Filterable {
    private Context m_Context;
    /**
     * Same list object passed to the superclass; the filter always reads from it, never from the
     * filtered list.
     */
    private ArrayList <Record> m_Records;
    private ArrayList <Record> m_RecordsFiltered;
    private Config m_Config;
    private DbAdapter dataBaseAdapter;

    public RecordsAdapter(Context context, int textViewResourceId,  ArrayList<Record> objects,Config config) {
        super(context, textViewResourceId, objects);
        this.m_Context = context;
        this.m_Config = config;
        m_Records = objects;
        // Until the first filter result is published, both fields point at the same list.
        m_RecordsFiltered = m_Records;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = LayoutInflater.from(getContext());
        // A new row is inflated on every call; convertView is never reused.
        View view = vi.inflate(R.layout.listview_record_layout, null);

        TextView tvEjercicio = (TextView) view.findViewById(R.id.tvejercicio);
        TextView tvComentario = (TextView) view.findViewById(R.id.tvcomentario);
        TextView tvFecha = (TextView) view.findViewById(R.id.tvfecha);
        TextView tvWeightReps = (TextView) view.findViewById(R.id.tvWeightReps);
        ImageView iconEjercicio = (ImageView) view.findViewById(R.id.iconEjercicio);


        // Log.v takes a non-null message, so a null comment is logged as "null".
        Log.v("COM", String.valueOf(m_RecordsFiltered.get(position).comment));
        tvEjercicio.setText(m_RecordsFiltered.get(position).name);
        tvComentario.setText(m_RecordsFiltered.get(position).comment);

        String date = m_RecordsFiltered.get(position).date;
        // The date is expected as day/month/year parts.
        String [] dateValues = date.split("/");
        // A last part under four characters is taken as a two-digit year: "5/3/17" becomes
        // "5/3/2017".
        if(dateValues[dateValues.length-1].length() <4){
            // The stored row is updated by its _id and the connection closed; the Record in memory
            // keeps its old date, only the shown text uses the new one.
            dataBaseAdapter = new DbAdapter(m_Context);
            dataBaseAdapter.abrir();
            dateValues[2] = "20"+dateValues[2];
            date = dateValues[0]+"/"+dateValues[1]+"/"+dateValues[2];

            ContentValues contentValues = new ContentValues();
            // DbAdapter.update turns _id into the WHERE clause and removes it from the values, so
            // only rec_fecha is written.
            contentValues.put("_id",m_RecordsFiltered.get(position).id);
            contentValues.put("rec_fecha",date);
            dataBaseAdapter.update(contentValues);
            dataBaseAdapter.cerrar();
        }
        tvFecha.setText(date);

        String massUnit;
        if(m_Config.getUnitIsKg()){
            massUnit = " kg.";
        }else{
            massUnit = " lb.";
        }

        // With weight 100, reps 5 and kilograms set, the row shows "100 kg. x 5".
        String weightAndReps = m_RecordsFiltered.get(position).weight + massUnit + " x " + m_RecordsFiltered.get(position).reps;
        tvWeightReps.setText(weightAndReps);

        // The name is lowercased, but each resource string is used as stored; checks run in order
        // and the first match wins, so a name containing both the bench press and squat texts gets
        // the bench press icon.
        String ejercicio = m_RecordsFiltered.get(position).name.toLowerCase();
        if (ejercicio.toLowerCase().contains(m_Context.getResources().getString(R.string.bench_press))) {
            iconEjercicio.setImageResource(R.drawable.icon_bench_press);
            iconEjercicio.setColorFilter(ContextCompat.getColor(m_Context, R.color.white));
            iconEjercicio.setBackgroundDrawable(ContextCompat.getDrawable(m_Context, R.color.blue));
        } else if (ejercicio.toLowerCase().contains(m_Context.getResources().getString(R.string.squat))) {
            iconEjercicio.setImageResource(R.drawable.icon_squat);
            iconEjercicio.setColorFilter(ContextCompat.getColor(m_Context, R.color.white));
            iconEjercicio.setBackgroundDrawable(ContextCompat.getDrawable(m_Context, R.color.green));
        } else if (ejercicio.toLowerCase().contains(m_Context.getResources().getString(R.string.deathLift))) {
            iconEjercicio.setImageResource(R.drawable.icon_deadlift);
            iconEjercicio.setColorFilter(ContextCompat.getColor(m_Context, R.color.white));
            iconEjercicio.setBackgroundDrawable(ContextCompat.getDrawable(m_Context, R.color.red));
        } else if (ejercicio.toLowerCase().contains(m_Context.getResources().getString(R.string.military_press))) {
            iconEjercicio.setImageResource(R.drawable.icon_military_press);
            iconEjercicio.setColorFilter(ContextCompat.getColor(m_Context, R.color.white));
            iconEjercicio.setBackgroundDrawable(ContextCompat.getDrawable(m_Context, R.color.purple));
        } else{
            // Any name matching none of the four texts gets the grey dumbbell.
            iconEjercicio.setImageResource(R.drawable.dumbbell_icon);
            iconEjercicio.setColorFilter(ContextCompat.getColor(m_Context, R.color.white));
            iconEjercicio.setBackgroundDrawable(ContextCompat.getDrawable(m_Context, R.color.grey));
        }

        // A row with an empty comment hides that view so it takes no layout space.
        if(tvComentario.getText().equals(""))
            tvComentario.setVisibility(View.GONE);

        return view;
    }

    @Override
    public Filter getFilter() {

        // Each run filters the full m_Records, so typing more narrows and deleting widens the
        // list.
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<Record> tempList=new ArrayList<Record>();
                // A null constraint, as when the filter is cleared, keeps every record like "".
                if (constraint == null) constraint = "";
                //constraint is the text to filter against.
                //m_Records is the data set to filter from
                if(m_Records!=null) {
                    int length=m_Records.size();
                    int i=0;
                    while(i < length){
                        Record item=m_Records.get(i);
                        // Case-insensitive substring match on the name: "Squat" matches "SQU".
                        if(item.name.toLowerCase().contains(constraint.toString().toLowerCase()))
                            tempList.add(item);
                        i++;
                    }
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // A non-empty result redraws the list; an empty one marks the data invalidated.
                m_RecordsFiltered = (ArrayList<Record>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

    }

    @Override
    public int getCount() {
        return m_RecordsFiltered.size();
    }

    @Override
    public Record getItem(int i) {
        return m_RecordsFiltered.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the filtered list, so one id can name different records after
        // filtering.
        return i;
    }


}
