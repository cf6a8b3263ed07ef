/*
 * Builds a dialog with no title bar and a transparent window around a shared frame layout. The
 * constructor fills it from its arguments: an optional title, an icon chosen by DIALOG_IMAGE_TYPE,
 * a caller-supplied layout inflated into a stub, and an optional HTML body whose links respond to
 * taps. Callers reach the widgets of their own layout through getInflatedLayout, and they set OK
 * and cancel delegates through setters.
 */
package de.zenvevan.presentation.components.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import de.zenvevan.R;
import de.zenvevan.utils.Utils;

public class CustomDialog extends Dialog {
	
	public interface OkButtonDelegate {
		 void onOkButtonClicked();
	}
	
	public interface CancelButtonDelegate {
		 void onCancelButtonClicked();
	}
	
	public enum DIALOG_IMAGE_TYPE {
		ERROR,
		ABOUT,
		LOGO, NONE
	}
	
	private OkButtonDelegate mOkButtonDelegate;
	private CancelButtonDelegate mCancelButtonDelegate;
	
	private TextView mLblCustomDialogTitle;
	private ImageView mImageViewDialog;
	private ViewStub mStubCustomDialog;
	private View mInflatedLayout;
	
	 /**
     * Creates a new dialog to show, with an optional title, image and body text,
     * and the given layout inflated into its content stub.
     */
    public CustomDialog(Context context, String title, DIALOG_IMAGE_TYPE dialogType, String body, int inflatedLayout) {
        super(context);
        
        // Remove the dialog's title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the background in the window to transparent
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        
        // Content is set only after the no-title request above, because Android throws when a
        // window feature is requested after content has been added.
        setContentView(R.layout.screen_custom_dialog);
        
        mLblCustomDialogTitle = (TextView) findViewById(R.id.lblCustomDialogTitle);
        mImageViewDialog = (ImageView) findViewById(R.id.dialog_image);
        mStubCustomDialog = (ViewStub) findViewById(R.id.stubCustomDialog);
        
        // Specify the layout should display only if the text is not empty
        if (Utils.isNullOrEmpty(title)) {
        	mLblCustomDialogTitle.setVisibility(View.GONE);
        } else {
        	mLblCustomDialogTitle.setText(title);
        }
        // A null dialogType makes the switch in setDialogImage throw NullPointerException, so
        // callers pass NONE to hide the image.
        setDialogImage(dialogType);
        // Inflate the given layout into the dialog's content stub
        mStubCustomDialog.setLayoutResource(inflatedLayout);
        // A ViewStub can be inflated only once. Inflating it replaces the stub with the new view,
        // which is kept so callers can find their own widgets in it.
        mInflatedLayout = mStubCustomDialog.inflate();
        
        if (!Utils.isNullOrEmpty(body)) {
        	findViewById(R.id.custom_dialog_body_layout).setVisibility(View.VISIBLE);
        	TextView txtInformation = (TextView) findViewById(R.id.lblDialogTextInfo);
        	// The body is parsed as HTML, and the link movement method makes the links in it
        	// respond to taps.
        	txtInformation.setText(Html.fromHtml(body));
            txtInformation.setMovementMethod(LinkMovementMethod.getInstance());
        }
        
    }

	
	public void setOkButtonDelegate(OkButtonDelegate okButtonDelegate) {
		mOkButtonDelegate = okButtonDelegate;
	}
	
	public void setCancelButtonDelegate(CancelButtonDelegate cancelButtonDelegate) {
		mCancelButtonDelegate = cancelButtonDelegate;
	}
	
	/**
	 * ABOUT and ERROR tint their icon with the accent color, LOGO shows the app icon untinted, and
	 * NONE hides the image. A later call that sets an icon does not make the view visible again.
	 */
	public void setDialogImage(DIALOG_IMAGE_TYPE dialogType) {
		switch(dialogType) {
			case ABOUT :
				mImageViewDialog.setImageResource(R.drawable.icon_about);
				mImageViewDialog.setColorFilter(getContext().getResources().getColor(R.color.app_accent_color));
				break;
			case ERROR :
				mImageViewDialog.setImageResource(R.drawable.icon_error);
				mImageViewDialog.setColorFilter(getContext().getResources().getColor(R.color.app_accent_color));
				break;
			case NONE :
				mImageViewDialog.setVisibility(View.GONE);
				break;
			case LOGO :
				mImageViewDialog.setImageResource(R.drawable.app_icon);
				break;
			default:
				break;
		
		}
	}
	
	public View getInflatedLayout() {
		return mInflatedLayout;
	}
}
