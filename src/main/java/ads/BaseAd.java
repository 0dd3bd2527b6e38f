/*
 * Holds the loaded flag and callback shared by ads; both methods are empty.
 */
package ads;

import android.content.Context;

public class BaseAd {
	Boolean adLoaded;
	AdCallback callback = null;
	public void init(Context ctx){

	}

	public int load(){
		return 0;
	}
}
