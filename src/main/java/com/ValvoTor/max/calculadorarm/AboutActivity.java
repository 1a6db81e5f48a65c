/*
 * Shows an about screen whose release date and version text come from Constants, with a toolbar
 * whose up arrow closes the screen and a contact button that opens an email composer. onCreate
 * wires the views and listeners, and onClick and onOptionsItemSelected route the two actions.
 */
package com.ValvoTor.max.calculadorarm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ValvoTor.max.calculadorarm.utils.Constants;
import com.ValvoTor.max.calculadorarm.utils.Utils;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.configureToolbar(this, toolbar);
        // setSupportActionBar has to run first so the action bar returned here is the toolbar; the
        // up arrow it enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.btnContact).setOnClickListener(this);

        TextView tvReleaseDate = (TextView) findViewById(R.id.tvReleaseDate);
        TextView tvCurrentVersion = (TextView) findViewById(R.id.tvCurrentVersion);

        tvReleaseDate.setText(Constants.RELEASE_DATE);

        tvCurrentVersion.setText(Constants.APP_VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContact:
                sendEmailIntent();
                break;
            default:
                break;
        }
    }

    private void sendEmailIntent() {
        String[] addresses = {"support@app.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the
        // recipient is supplied through EXTRA_EMAIL instead of the URI.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_send_dialog_title)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean actionExecuted = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to whichever screen started this one.
                finish();
                actionExecuted = true;
                break;
            default:
                break;
        }

        // Returning false for unhandled items lets the framework pass them on.
        return actionExecuted;
    }
}
