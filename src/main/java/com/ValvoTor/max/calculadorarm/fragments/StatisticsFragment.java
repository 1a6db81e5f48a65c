/*
 * Inflates the statistics layout and builds a Config from the host activity. It loads no data and
 * sets no listeners, so the screen shows only what the layout defines.
 */
package com.ValvoTor.max.calculadorarm.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.utils.Config;

/**
 * A {@link Fragment} subclass.
 */
public class StatisticsFragment extends Fragment {
    private View m_View;
    private Context m_Context;
    private Config m_Config;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for options-menu callbacks, but this fragment overrides none of them.
        setHasOptionsMenu(true);

        m_View = inflater.inflate(R.layout.fragment_statistics, container, false);
        m_Context = getActivity();

        //Creamos el objeto configuracion
        m_Config = new Config(m_Context);
        return  m_View;
    }


}
