package com.BriveLio.CoinPusher;

import android.app.Activity;

/**
 * The game's activity: the launcher opens it and every reminder notification opens it. The game's
 * engine and its view run outside this project.
 */
public class MainActivity extends Activity {
}
