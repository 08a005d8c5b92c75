package com.brirevia.ebap.mer.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Lighter base of screens that set their content view and look up their views themselves.
 */
public class MySimpleBaseActivity extends AppCompatActivity {
}
