package io.boltt.coin.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.boltt.coin.app.R;

/**
 * The pay-by-mobile screen the subscription dialog opens (no extras).
 */
public class PayForPremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_for_premium);
    }
}
