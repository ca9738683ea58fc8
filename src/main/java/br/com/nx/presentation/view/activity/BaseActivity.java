package br.com.nx.presentation.view.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities; ApplicationComponent injects it.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
