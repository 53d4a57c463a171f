/*
 * Shows the privacy policy from an HTML file bundled in the app's assets inside a WebView, with a
 * progress dialog covering each page load.
 */
package aldelio.typingtest.increasetypingspeed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Rox_Policy extends Activity 
{
	WebView webView;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rox_policy);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		webView=findViewById(R.id.web);
		
		// One dialog is reused for every load: the client shows it when a page starts and
		// dismisses it when the page finishes.
		progressDialog=new ProgressDialog(Rox_Policy.this);
		progressDialog.setMessage("Loading...");
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
        // The file URL points into the app's assets folder, so the page loads from the installed
        // package.
        webView.loadUrl("file:///android_asset/roxanne_privacy_policy.html");
	}
}
