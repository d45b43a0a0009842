/*
 * Sets up the launcher screen, where each of two buttons starts its own practice activity. While
 * the screen is created it also asks the shared consent manager for consent. Ads are initialized
 * inside the consent callback, and only if the manager then reports that ads may be requested.
 */
package com.miritor.daysmonths.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miritor.daysmonths.R;

import ads.AdsInitializer;
import consent.ConsentManager;

/*Launcher: asks for ad consent, starts ads once it allows them, and opens either practice screen.*/
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.practice_button).setOnClickListener(v -> startActivity(new Intent(this, Practice.class)));
        findViewById(R.id.practice2_button).setOnClickListener(v -> startActivity(new Intent(this, Practice2.class)));

        ConsentManager consentManager = ConsentManager.getInstance(this);
        consentManager.requestConsent(this, error -> {
            if (consentManager.canRequestAds()) {
                AdsInitializer.initialize(this);
            }
        });
    }
}
