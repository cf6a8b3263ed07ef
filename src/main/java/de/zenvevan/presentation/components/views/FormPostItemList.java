package de.zenvevan.presentation.components.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Image;

/**
 * Custom view to create the Post Forum View
 */
public class FormPostItemList extends LinearLayout {

    /**
     * ImageView to display user photo
     */
    private CircleImageView mImage;

    /**
     * EditText used to type the reply to the post
     */
    public EditText mEditText;

    /**
     * TextView to display the post author
     */
    private TextView mPostAuthor;

    /**
     * TextView to display the date of the post
     */
    private TextView mPostDate;

    /**
     * ImageButton for the reply button
     */
    private ImageButton mReplyImageButton;

    /**
     * Constructor for the class
     *
     * @param context Context
     */
    public FormPostItemList(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor for the class
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public FormPostItemList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize the view by inflating the layout.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.post_form_item_list, this, true);

        mImage = (CircleImageView) findViewById(R.id.circle_image_view);
        mEditText = (EditText) findViewById(R.id.postAnswerEditText);
        mPostAuthor = (TextView) findViewById(R.id.post_author_text_view);
        mPostDate = (TextView) findViewById(R.id.post_date);
        mReplyImageButton = (ImageButton) findViewById(R.id.imageViewReply);

        // The edit text is empty after inflation, so reply starts disabled.
        enableReplyButton(false);

        // used for changing the color of the reply image button
        // depending on the fact that the editText is edited or not
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character enables reply, including whitespace-only text.
                boolean hasCharacters = s.length() > 0 ? true : false;
                enableReplyButton(hasCharacters);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Display the photo in the ImageView.
     *
     * @param image Image
     */
    public void setImage(Image image) {
        if (image != null) {
            // A null image leaves whatever photo was shown before.
            Picasso.with(getContext()).load(image.getImageUrl()).into(mImage);
        }
    }

    /**
     * Get the string from EditText
     *
     * @return String parsed from the EditText used to submit text
     */
    public String getStringFromEditText() {
        return mEditText.getText().toString();
    }

    /**
     * Set the post author text
     *
     * @param postAuthor The post user name
     */
    public void setPostAuthorText(String postAuthor) {
        mPostAuthor.setText(postAuthor);
    }

    /**
     * Set the post date text
     *
     * @param postDate Date of the Post
     */
    public void setPostDateText(String postDate) {
        mPostDate.setText(postDate);
    }

    /**
     * Set EditText
     *
     * @param text Accepts a string to fill the EditText with.
     */
    public void setEditText(String text) {
        mEditText.setText(text);
        // Places the cursor at the end. text must be non-null because its length is read. setText
        // also fires the watcher, so the reply button state follows the new text.
        mEditText.setSelection(text.length());
    }

    /**
     * Hide the keyboard
     */
    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard unconditionally, using the edit text's window token.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Set EditText on Action Listener
     *
     * @param onEditorActionListener OnEditorActionListener
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        mEditText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Set button on Click Listener.
     *
     * @param onClickListener OnClickListener
     */
    public void setReplyButtonAction(OnClickListener onClickListener) {
        mReplyImageButton.setOnClickListener(onClickListener);
    }

    /**
     * Enable/Disable to Reply Image Button to set the state and the colour of the button.
     *
     * @param enable Boolean to enable the button.
     */
    public void enableReplyButton(boolean enable) {
        // The colour and the enabled state change together, so a grey icon always means replies
        // cannot be sent.
        mReplyImageButton.setColorFilter(enable ? getResources().getColor(R.color.reply_icon_enabled) : getResources().getColor(R.color.dark_gray));
        mReplyImageButton.setEnabled(enable);
    }
}
