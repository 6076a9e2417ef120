package top.seltalin.draw95mcqueen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The launcher: fetches the app's data, caches it, starts the ads and opens the pager. A failed
 * fetch falls back on the cached data; with none at all the user is told and the app closes.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData(getString(R.string.app_key), new DataCallback() {
            @Override
            public void onResponse(String json) {
                if (json != null)
                    setData(json);
                if (getData() != null) {
                    initAds();
                    startActivity(new Intent(MainActivity.this, PagerActivity.class));
                } else {
                    Toast.makeText(MainActivity.this, "Please check your network connection and restart the App", Toast.LENGTH_LONG).show();
                }
                finish();
            }
        });
    }
}
