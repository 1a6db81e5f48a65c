/*
 * Dialog asking the user to rate the app, with now, later and never choices. onCreateView builds
 * the card and creates the Config that the handlers in setUiBeforShow write to, so the two must
 * run in that order. Rate now and never both call config.setShowRateDialog(false). Later only
 * dismisses and leaves the flag as it was.
 */
package com.ValvoTor.max.calculadorarm.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.R;
import com.ValvoTor.max.calculadorarm.utils.Config;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class RateDialog extends BaseDialog {

    private TextView tvRateNow;
    private TextView tvRateLater;
    private TextView tvRateNever;
    private Activity m_Activity;
    private View m_View;
    private Config config;

    public RateDialog(Activity activity) {
        super(activity);
        this.m_Activity = activity;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // No entrance animation is set here, only the slide-down exit.
        dismissAnim(new SlideBottomExit());
        m_View = View.inflate(m_Activity, R.layout.dialog_rate, null);
        m_View.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(1)));
        config = new Config(m_Activity);
        tvRateNever = (TextView) m_View.findViewById(R.id.tvNeverRate);
        tvRateLater = (TextView) m_View.findViewById(R.id.tvRateLater);
        tvRateNow = (TextView) m_View.findViewById(R.id.tvRateNow);
        // The root layout is made clickable along with the three option views found above.
        m_View.findViewById(R.id.aboutLayout).setClickable(true);

        return m_View;
    }

    @Override
    public void setUiBeforShow() {
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // First tries the store app's market: URI for this package. If no activity
                    // handles it, the ActivityNotFoundException branch opens the web store page
                    // for the same package id instead.
                    m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("market://details?id=" + m_Activity.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play" +
                            ".google" +
                            ".com" +
                            "/store/apps/details?id=" + m_Activity.getPackageName
                            ())));
                }
                // The flag is cleared after either the store app or the web page has been started.
                config.setShowRateDialog(false);
                dismiss();
            }
        });

        // Never performs the same flag change as rate now, but without opening any store page.
        tvRateNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Nunca volver a mostrar el cuadro de dialogo */
                config.setShowRateDialog(false);
                dismiss();
            }
        });

        tvRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
