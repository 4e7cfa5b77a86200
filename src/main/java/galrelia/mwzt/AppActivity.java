/*
 * Declares the app's entry activity, taking all its behavior from MeteoroidActivity.
 */
package galrelia.mwzt;

import org.meteoroid.core.MeteoroidActivity;

public class AppActivity extends MeteoroidActivity {
}
