/*
 * Shows saved records in a searchable list and opens a single record when one is tapped.
 * getRecordsData reads every id from the DbAdapter cursor, builds one Record per id (each Record
 * runs its own query), sorts them and binds a new RecordsAdapter. It runs from onCreateView and
 * again from onResume, so returning from another activity rebuilds the list. The search view set
 * up in onCreateOptionsMenu filters the adapter as the text changes, and getRecordsData applies
 * the current query again after each rebuild.
 */
package com.ValvoTor.max.calculadorarm.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ValvoTor.max.calculadorarm.OneRecordActivity;
import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.adapter.RecordsAdapter;
import com.ValvoTor.max.calculadorarm.comparators.RecordComparator;
import com.ValvoTor.max.calculadorarm.database.DbAdapter;
import com.ValvoTor.max.calculadorarm.model.Record;
import com.ValvoTor.max.calculadorarm.utils.Config;

import java.util.ArrayList;
import java.util.Collections;

public class RecordsFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Static, so every instance of this fragment writes to one shared reference.
     */
    static public ListView recordsList;
    private Context m_Context;
    private View m_View;
    /**
     * Static and replaced on every getRecordsData call, so any reference taken earlier points to a
     * discarded adapter.
     */
    static public RecordsAdapter recordsAdapter;
    /**
     * Holds a cursor only while getRecordsData runs; it is closed before that method returns.
     */
    private Cursor cursor;
    /**
     * Null until onCreateOptionsMenu runs, which is why getRecordsData checks it before filtering
     * again.
     */
    private SearchView mSearchView;
    private DbAdapter dataBaseAdapter;
    private Config m_Config;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called for this fragment, and the search item
        // and its listener are never set up.
        setHasOptionsMenu(true);

        m_View = inflater.inflate(R.layout.fragment_records, container, false);
        m_Context = getActivity();

        //Creamos el objeto configuracion
        m_Config = new Config(m_Context);

        //Asociamos los objetos xml a variables
        recordsList = (ListView) m_View.findViewById(android.R.id.list);

        // Must exist before getRecordsData, which opens and closes it.
        dataBaseAdapter = new DbAdapter(m_Context);

        getRecordsData();


        /*******************************************************
        Evento que se ejecuta al hacer click en un registro
         */



        recordsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Record item = recordsAdapter.getItem(position);

                //Creamos el Intent
                Intent i = new Intent(getActivity(), OneRecordActivity.class);

                //Enviamos el id del registro
                i.putExtra("id", item.id);

                //Enviamos el color del icono del registro
                ImageView iv = (ImageView) view.findViewById(R.id.iconEjercicio);
                Drawable background = iv.getBackground();
                // Assumes the icon's background is a ColorDrawable; any other drawable throws
                // ClassCastException here. The color goes to the next activity as an int extra,
                // next to the record id.
                int color = ((ColorDrawable) background).getColor();

                i.putExtra("color", color);

                //Cambiamos de Activity
                startActivity(i);
                dataBaseAdapter.cerrar();
            }
        });
        return  m_View;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        //Limpiamos el menu
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        this.getActivity().getMenuInflater().inflate(R.menu.menu_records, menu);

        // menu_records must contain an item with id search whose action view is a support
        // SearchView, or the cast or the listener call below fails.
        final MenuItem searchMenuItem = menu.findItem( R.id.search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each change in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on every keystroke, and returning false leaves suggestion handling to the
        // SearchView.
        recordsAdapter.getFilter().filter(s);
        recordsAdapter.notifyDataSetChanged();
        return false;
    }

    public void getRecordsData(){
        dataBaseAdapter.abrir();
        // A fresh cursor starts before its first row, so the moveToNext loop visits each row
        // exactly once.
        this.cursor = dataBaseAdapter.getCursor();

        //Primero cargamos el array con los datos
        ArrayList<Record> records = new ArrayList<Record>();
        while (this.cursor.moveToNext()) {
            // The _id column is read as text and parsed, so a non-numeric value throws
            // NumberFormatException. Each Record opens its own DbAdapter to load its row.
            records.add(new Record(Long.valueOf(this.cursor.getString(this.cursor.getColumnIndex("_id"))), m_Context));
        }

        // Cursor and adapter are closed before the view is built, so the list holds only Record
        // objects and no database handles.
        this.cursor.close();
        // The list is reversed and then sorted. Collections.sort is stable, so records the
        // comparator ranks as equal keep the reversed cursor order, and Collections.reverseOrder
        // places the rest in descending comparator order.
        dataBaseAdapter.cerrar();

        //Invertimos el array de registros para mostrarlo
        Collections.reverse(records);

        //Creamos el comparador y ordenamos
        Collections.sort(records, Collections.reverseOrder(new RecordComparator()));

        //Creamos el adapter de array con layout
        this.recordsAdapter = new RecordsAdapter(m_Context, android.R.id.list, records, m_Config);
        // A new adapter replaces the old one on each load, which drops any filter the old adapter
        // held; the query is applied again just below.
        this.recordsList.setAdapter(this.recordsAdapter);
        // The emptyList view is shown whenever the adapter has no items.
        this.recordsList.setEmptyView(m_View.findViewById(R.id.emptyList));

        //Esto es para que el fltro se mantenga al volver de la app
        if (mSearchView != null && mSearchView.getQuery() != null) {
            this.recordsAdapter.getFilter().filter(mSearchView.getQuery());
        }
        this.recordsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        // Reloads from the database on each resume, so records changed in another activity appear
        // when the user returns.
        this.getRecordsData();
        super.onResume();
    }
}
