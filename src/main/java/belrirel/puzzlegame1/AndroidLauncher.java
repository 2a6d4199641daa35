/*
 * Android entry point that starts the libGDX game and gives it platform actions through an
 * anonymous SocialListener. The share and store actions build their links from the packageId
 * field. The Facebook action always passes a fixed page address to buildFacebookIntent.
 */
package belrirel.puzzlegame1;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	String packageId = "com.example.puzzlegame";
	// Opens the page in the Facebook app when it is installed and enabled, else in a browser
	public static Intent buildFacebookIntent(PackageManager packageManager, String facebookUrl)
	{
		Uri uri = Uri.parse(facebookUrl);
		try
		{
			// getApplicationInfo throws NameNotFoundException when the app is absent; the empty
			// catch then leaves uri as the plain web address.
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
			if(applicationInfo.enabled)
			{
				uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		SocialListener social = new SocialListener() {
			@Override
			public void shareGame(String packageId) {
				String shareBody = "Hi, Check out this awesome Puzzle Game\n" + "http://play.google.com/store/apps/details?id="+AndroidLauncher.this.packageId;
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, "Share this Game"));
			}

			@Override
			public void openFacebook(String facebookUrl) {
				startActivity(buildFacebookIntent(getPackageManager(), "https://www.facebook.com/ExampleGames/"));
			}

			@Override
			public void openMarket(String packageId) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AndroidLauncher.this.packageId)));
			}
		};

		// initialize hands the game to libGDX, which then calls its create method.
		initialize(new PuzzleGame(social), config);
	}
}
