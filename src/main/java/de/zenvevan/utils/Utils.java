package de.zenvevan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.common.primitives.Ints;

import de.zenvevan.R;
import de.zenvevan.data.BaseObjects;
import de.zenvevan.data.DirectoryContent;
import de.zenvevan.data.Image;
import de.zenvevan.data.Message;
import de.zenvevan.data.PhoneNumber;
import de.zenvevan.managers.DirectoryManager;
import de.zenvevan.managers.LocationProvider;
import de.zenvevan.managers.PreferencesManager;
import de.zenvevan.presentation.BaseNavigationActivity;
import de.zenvevan.presentation.SlidingPaneActivity;
import de.zenvevan.presentation.WebBrowserActivity;
import de.zenvevan.presentation.components.views.CustomDialog;
import de.zenvevan.presentation.fragments.BaseFragment;
import de.zenvevan.presentation.fragments.DirectoryDocumentDetailsFragment;
import de.zenvevan.presentation.fragments.DirectoryPageDetailsFragment;
import de.zenvevan.presentation.fragments.DirectoryPcCaddiePageFragment;
import de.zenvevan.presentation.fragments.DirectoryRecipeDetailsFragment;
import de.zenvevan.presentation.fragments.DirectoryWebsiteDetailsFragment;
import de.zenvevan.services.storrage.FileManager;
import de.zenvevan.services.webservice.volley.VolleyManager;

import java.io.File;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public final class Utils {

  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
  private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
  private static Dialog sLoadingDialog = null;
  private static AlertDialog sAlertDialog = null;
  private static CustomDialog sCustomDialog = null;
  private static Activity sActivityToCloseLatter;

  private Utils() {
  }

  public static void setActivityToClearLatter(Activity activity) {
    sActivityToCloseLatter = activity;
  }

  public static void closeCachedActivity() {
    if (sActivityToCloseLatter != null) {
      sActivityToCloseLatter.finish();
    }
  }

  /**
   * Starts an Activity based of its name.
   * 
   * @param activity The source Activity.
   * @param clazz The Activity class to start.
   * @param removeHistory Truth to clear the history task.
   */
  public static void startClassActivity(Activity activity, Class<?> clazz, boolean removeHistory) {
    Intent intent = new Intent(activity, clazz);
    if (removeHistory) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    activity.startActivity(intent);
  }

  public static void startActivities(Activity currentContext, ArrayList<Intent> activities) {
    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(currentContext);
    for (Intent activityIntent : activities) {
      taskStackBuilder.addNextIntent(activityIntent);
    }
    taskStackBuilder.startActivities();
  }

  /**
   * Starts an Activity based of its name.
   * 
   * @param activity The source Activity.
   * @param clazz The activity class to start.
   * @param extras The extras passed to the started Activity.
   * @param removeHistory Truth to clear the history task.
   */
  public static void startClassActivityWithExtra(Activity activity, Class<?> clazz, Bundle extras,
    boolean removeHistory) {
    Intent intent = new Intent(activity, clazz);
    intent.putExtras(extras);
    if (removeHistory) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    activity.startActivity(intent);
  }

  /**
   * Starts an Activity based of its name.
   * 
   * @param activity The source Activity.
   * @param clazz The Activity class to start.
   * @param extras The extras passed to the started Activity.
   * @param removeHistory Truth to clear the history task.
   * @param noAnimation Truth value to remove transition animation or not
   */
  public static void startClassActivityWithExtraAndNoAnimation(Activity activity, Class<?> clazz,
    Bundle extras, boolean removeHistory, boolean noAnimation) {
    Intent intent = new Intent(activity, clazz);
    intent.putExtras(extras);
    if (removeHistory) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    if (noAnimation) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
    activity.startActivity(intent);
  }

  /**
   * Hides all the alert dialogs.
   */
  public static void hideDialogs() {
    if (sAlertDialog != null) {
      sAlertDialog.dismiss();
      sAlertDialog = null;
    }
    if (sCustomDialog != null) {
      sCustomDialog.dismiss();
      sCustomDialog = null;
    }
  }

  /**
   * Shows an alert dialog.
   */
  public static void showOkAlertDialog(Context context, String title, String message,
    DialogInterface.OnClickListener onClickListener) {
    hideLoadingDialog();
    hideDialogs();

    Resources resources = context.getResources();

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message);
    builder.setTitle(title);
    builder.setPositiveButton(resources.getString(android.R.string.ok), onClickListener);
    sAlertDialog = builder.show();
  }

  /**
   * Shows an alert dialog with 2 buttons, ok and cancel.
   */
  public static void showOkCancelAlertDialog(Context context, String title, String message,
    DialogInterface.OnClickListener onOkClickListener, DialogInterface.OnClickListener onCancelClickListener) {
    hideLoadingDialog();
    hideDialogs();

    Resources resources = context.getResources();

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message);
    builder.setTitle(title);
    builder.setPositiveButton(resources.getString(android.R.string.ok), onOkClickListener);
    builder.setNegativeButton(resources.getString(android.R.string.cancel), onCancelClickListener);
    sAlertDialog = builder.show();
  }

  public static void showLoadingDialog(Context context) {
    showLoadingDialog(context, R.style.ProgressDialogTransparentBackgroundTheme);
  }

  /**
   * Shows an transparent loading dialog.
   */
  public static void showLoadingDialog(Context context, int styleId) {
    if (context != null) {
      hideLoadingDialog();
      sLoadingDialog = new Dialog(context, styleId);
      sLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      sLoadingDialog.setContentView(R.layout.loading_dialog_layout);
      sLoadingDialog.setCancelable(false);
      sLoadingDialog.show();
    }
  }

  /**
   * Hides the loading dialog.
   */
  public static void hideLoadingDialog() {
    if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
      sLoadingDialog.dismiss();
      sLoadingDialog = null;
    }
  }

  /**
   * Shows an error dialog for the given status code, except for connectivity errors.
   */
  public static void handleError(int statusCode, String errorStatus, Context context,
    DialogInterface.OnClickListener onClickListener) {
    Resources resources = context.getResources();
    String errorMessage;

    switch (statusCode) {
      case 404:
        errorMessage = resources.getString(R.string.not_found_error_message);
        break;
      case Constants.DEFAULT_ERROR:
        errorMessage = resources.getString(R.string.unknown_error_message);
        break;
      case 204:
        errorMessage = resources.getString(R.string.no_data_error_message);
        break;
      case Constants.TIME_OUT_ERROR:
        errorMessage = resources.getString(R.string.timed_out_error_message);
        break;
      case Constants.NO_CONNECTIVITY_ERROR:
        errorMessage = resources.getString(R.string.no_connectivity_error_message);
        break;
      default:
        if (errorStatus != null) {
          errorMessage = String.format(resources.getString(R.string.default_response_error), errorStatus);
        } else {
          errorMessage = resources.getString(R.string.unknown_error_message);
        }
        break;
    }

    // ignoring connectivity error
    if (statusCode != Constants.NO_CONNECTIVITY_ERROR) {
      showOkAlertDialog(context, null, errorMessage, onClickListener);
    }
  }

  /**
   * 
   * This method is meant to show all errors even connectivity errors
   */
  public static void handleErrorAllErrorsEnabled(int statusCode, String errorStatus, Context context,
    DialogInterface.OnClickListener onClickListener) {
    Resources resources = context.getResources();
    String errorMessage;

    switch (statusCode) {
      case 404:
        errorMessage = resources.getString(R.string.not_found_error_message);
        break;
      case Constants.DEFAULT_ERROR:
        errorMessage = resources.getString(R.string.unknown_error_message);
        break;
      case 204:
        errorMessage = resources.getString(R.string.no_data_error_message);
        break;
      case Constants.TIME_OUT_ERROR:
        errorMessage = resources.getString(R.string.timed_out_error_message);
        break;
      case Constants.NO_CONNECTIVITY_ERROR:
        errorMessage = resources.getString(R.string.no_connectivity_error_message);
        break;
      default:
        if (errorStatus != null) {
          errorMessage = String.format(resources.getString(R.string.default_response_error), errorStatus);
        } else {
          errorMessage = resources.getString(R.string.unknown_error_message);
        }
        break;
    }

    showOkAlertDialog(context, null, errorMessage, onClickListener);

  }

  /**
   * Calculate the distance between the user location and the given point.
   */

  public static double calculateDistance(double storeLatitude, double storeLongitude) {
    Location userLocation = new Location("");
    userLocation.setLatitude(LocationProvider.instance().getLatitude());
    userLocation.setLongitude(LocationProvider.instance().getLongitude());

    Location storeLocation = new Location("");
    storeLocation.setLatitude(storeLatitude);
    storeLocation.setLongitude(storeLongitude);

    return userLocation.distanceTo(storeLocation);
  }

  /**
   * Formats a double value to a fixed number of decimals.
   * 
   * @param pattern The pattern to use on the double value. Example: ".###"
   * @param doubleValue The double value to format.
   * @return The formatted double value.
   */
  public static double formatDouble(String pattern, double doubleValue) {
    if (doubleValue != -1 && doubleValue != 0) {
      // a dot as decimal separator, which parseDouble reads, whatever the device language
      DecimalFormat doubleDecimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
      try {
        doubleValue = Double.parseDouble(doubleDecimalFormat.format(doubleValue));
      } catch (Exception e) {
      }
    }

    return doubleValue;
  }

  /**
   * Opens a dialog to choose if a call is wanted to be made.
   */
  public static void showDialogCallNumber(Context context, final PhoneNumber phoneNumber,
    CustomDialog.OkButtonDelegate onOkButtonCliked) {
    Utils.displayCustomDialogOkCancelButtons(context, CustomDialog.DIALOG_IMAGE_TYPE.ABOUT,
      context.getString(R.string.tab_call),
      String.format(context.getString(R.string.alert_call_number), phoneNumber.getNumber()),
      context.getString(R.string.ok), onOkButtonCliked);
  }

  /**
   * Calls the phone number.
   */
  public static void callNumber(Context context, final PhoneNumber phoneNumber) {
    Intent callIntent = new Intent(Intent.ACTION_DIAL);
    callIntent.setData(Uri.parse("tel:" + phoneNumber.getNumber()));
    context.startActivity(callIntent);
  }

  /**
   * Browses a web page.
   * 
   * @param activity
   * @param webPageUrl
   */
  public static void browseWebPage(Activity activity, final String webPageUrl) {
    String formattedUrl = webPageUrl;
    if (!webPageUrl.contains("http://") && !webPageUrl.contains("https://")) {
      formattedUrl = "http://" + webPageUrl;
    }

    Bundle bundle = new Bundle();
    bundle.putString(WebBrowserActivity.URL_KEY, formattedUrl);
    startClassActivityWithExtra(activity, WebBrowserActivity.class, bundle, false);
  }

  /**
   * Formats a url to be displayed on a WebView.
   * 
   * @return The URL on a way it can be accepted by a WebView.
   */
  public static String formatUrlForGooglePdfReaderIfNecessary(String url) {
    return (url != null && url.contains("pdf")) ? getGooglePreviewUrlForPdfFile(url) : url;
  }

  public static String getGooglePreviewUrlForPdfFile(String url) {
    return Constants.GOOGLE_PDF_PREVIEW + Uri.encode(url);
  }

  /**
   * Encodes a URL but ignores certain characters to avoid encoding the entire URL leaving it
   * unusable.
   * 
   * @param stringToEncode The String to encode.
   * @return The URL encoded.
   */
  public static String encodeUrl(String stringToEncode) {
    String anIgnorableCharacters = ",.:=&/?";
    return Uri.encode(stringToEncode, anIgnorableCharacters);
  }

  public static void sendEmail(Context context, final String[] emailRecipients, String subject, String body) {
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.setType("message/rfc822");
    emailIntent.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

    try {
      context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    } catch (android.content.ActivityNotFoundException ex) {
      Toast.makeText(context, context.getString(R.string.no_email_clients), Toast.LENGTH_LONG).show();
    }
  }

  public static void sendEmailWithAttachments(Context context, String uriWithImagePath, String body, String subject) {
    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    emailIntent.setType("message/rfc822");
    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(uriWithImagePath));

    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

    try {
      context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    } catch (android.content.ActivityNotFoundException ex) {
      Toast.makeText(context, context.getString(R.string.no_email_clients), Toast.LENGTH_LONG).show();
    }
  }

  public static void openPdfFile(Context context, File file) {
    if (file.exists()) {
      Uri path = Uri.fromFile(file);
      Intent intentUrl = new Intent(Intent.ACTION_VIEW);
      intentUrl.setDataAndType(path, "application/pdf");

      try {
        context.startActivity(intentUrl);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(ApplicationProvider.context(), "No Application Available to View PDF", Toast.LENGTH_SHORT)
          .show();
      }
    } else {
      Toast.makeText(ApplicationProvider.context(), "Invalid PDF file", Toast.LENGTH_SHORT).show();
    }
  }

  public static void rateAppOnGooglePlay(Context context) {
    Uri uri = Uri.parse("market://details?id=" + ApplicationProvider.appPackage());
    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

    try {
      context.startActivity(myAppLinkToMarket);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context, ApplicationProvider.context().getString(R.string.rate_app_error), Toast.LENGTH_LONG)
        .show();
    }
  }

  /**
   * Find if the string contains the text to search, ignoring case.
   * 
   * @param textToSearch the text looked for.
   * @param textToFind the text searched in.
   * @return if the textToFind contains the textToSearch.
   */
  public static boolean searchForText(String textToSearch, String textToFind) {
    if (isNullOrEmpty(textToFind)) {
      return false;
    }
    Pattern pattern = Pattern.compile(Pattern.quote(textToSearch), Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(textToFind);
    return matcher.find();
  }

  /**
   * Options offered when something needs to be shared.
   */
  public static enum ShareComponent {
    FACEBOOK, TWITTER, EMAIL, CALENDAR, VIEW_PDF
  }

  public static void displayShareComponent(final OnShareComponentItemClick listItemClickListener, Context context,
    ShareComponent... shareComponent) {
    final String[] itemsTitles = new String[shareComponent.length];
    final String[] itemsPositions = new String[shareComponent.length];

    int counter = 0;
    for (ShareComponent component : shareComponent) {
      switch (component) {
        case FACEBOOK:
          itemsTitles[counter] = context.getString(R.string.facebookBtn);
          itemsPositions[counter] = ShareComponent.FACEBOOK.name();
          break;
        case TWITTER:
          itemsTitles[counter] = context.getString(R.string.twitterBtn);
          itemsPositions[counter] = ShareComponent.TWITTER.name();
          break;
        case EMAIL:
          itemsTitles[counter] = context.getString(R.string.emailBtn);
          itemsPositions[counter] = ShareComponent.EMAIL.name();
          break;
        case CALENDAR:
          itemsTitles[counter] = context.getString(R.string.calendarBtn);
          itemsPositions[counter] = ShareComponent.CALENDAR.name();
          break;
        case VIEW_PDF:
          itemsTitles[counter] = context.getString(R.string.viewPdfBtn);
          itemsPositions[counter] = ShareComponent.VIEW_PDF.name();
          break;
        default:
          return;
      }
      counter++;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setItems(itemsTitles, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int item) {
        dialog.dismiss();
        ShareComponent shareComponent = ShareComponent.valueOf(itemsPositions[item]);
        if (listItemClickListener != null) {
          switch (shareComponent) {
            case FACEBOOK:
              listItemClickListener.onFacebookPressed();
              break;
            case EMAIL:
              listItemClickListener.onEmailPressed();
              break;
            case CALENDAR:
              listItemClickListener.onAddToCalendarPressed();
              break;
            case VIEW_PDF:
              listItemClickListener.onViewPdfPressed();
              break;
            default:
              break;
          }
        }
      }
    });

    AlertDialog dialog = builder.create();
    dialog.show();

  }

  /**
   * Interface Listener used when a share option is picked.
   * 
   * @see Utils#displayShareComponent(OnShareComponentItemClick, Context, ShareComponent...)
   */
  public static interface OnShareComponentItemClick {
    public void onFacebookPressed();

    public void onEmailPressed();

    public void onAddToCalendarPressed();

    public void onViewPdfPressed();
  }

  /**
   * Converts Integers to int. Actually just cast the integers to its primitive equivalent.
   * 
   * @param integers
   * @return The int array converted, or null if integers is null.
   */
  public static int[] convertIntegers(List<Integer> integers) {
    int[] ret = null;

    if (integers == null) {
      ret = null;
    } else {
      ret = new int[integers.size()];
      for (int i = 0; i < ret.length; i++) {
        ret[i] = integers.get(i).intValue();
      }
    }

    return ret;
  }

  /**
   * Converts a List of numeric values to a String ArrayList.
   * 
   * @param numbers
   * @return The ArrayList converted.
   */
  public static ArrayList<String> convertToStringArray(ArrayList<? extends Number> numbers) {
    ArrayList<String> stringArrayList = new ArrayList<String>();
    for (Number number : numbers) {
      stringArrayList.add(String.valueOf(number));
    }

    return stringArrayList;
  }

  /**
   * Checks if the device is connected to a network.
   * 
   * @return 'True' if the device is connected to a network, 'False' otherwise.
   */
  public static boolean isNetworkConnected() {
    ConnectivityManager connManager = (ConnectivityManager) ApplicationProvider.context().getSystemService(
      Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
    return (networkInfo != null && networkInfo.isConnected());
  }

  /**
   * Validates if a string is null, empty of "null".
   * 
   * @param stringToValidate
   * @return 'True' if the string is null, empty or has the literal "null" in it, 'False' otherwise.
   */
  public static boolean isNullOrEmpty(String stringToValidate) {
    return (stringToValidate == null || stringToValidate.equals("") || stringToValidate.equals("null"));
  }

  /**
   * Checks if the url of the image is valid or not.
   * 
   * @param imageUrl
   */
  public static boolean isImageUrlInvalid(String imageUrl) {
    return (imageUrl == null || imageUrl.equals("") || imageUrl.contains("no-image.gif"));
  }

  /**
   * This method is used to create a object giving its class name.
   * 
   * @param className the class name of the object.
   * @return the object created.
   */
  public static Object createObject(String className) {
    Object object = null;

    try {
      Class<?> classDefinition = Class.forName(className);
      object = classDefinition.newInstance();
    } catch (InstantiationException e) {
      Log.e("create object." + Utils.class.getSimpleName(), e.getMessage());
    } catch (IllegalAccessException e) {
      Log.e("create object." + Utils.class.getSimpleName(), e.getMessage());
    } catch (ClassNotFoundException e) {
      Log.e("create object." + Utils.class.getSimpleName(), e.getMessage());
    }

    return object;
  }

  /**
   * Displays an information dialog.
   */
  public static void displayCustomInformationDialog(Context context, String title,
    CustomDialog.DIALOG_IMAGE_TYPE dialogImageType, String message, DialogInterface.OnDismissListener onDismissListener) {
    hideLoadingDialog();
    hideDialogs();

    sCustomDialog = new CustomDialog(context, title, dialogImageType, message,
      R.layout.screen_custom_dialog_view_stub);

    View viewStub = sCustomDialog.getInflatedLayout();

    if (onDismissListener != null) {
      sCustomDialog.setOnDismissListener(onDismissListener);
    }

    Button okButton = (Button) viewStub.findViewById(R.id.lblDialogOkButton);
    okButton.setText(ApplicationProvider.context().getString(R.string.ok).toUpperCase());
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sCustomDialog.dismiss();
      }
    });

    sCustomDialog.show();
  }

  /**
   * Causes the Runnable r to be added to the message queue.
   * 
   * @see android.os.Handler#post(Runnable)
   */
  public static void runOnUIThread(Runnable r) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(r);
  }

  /**
   * Displays a customized dialog with a title, a message, an okButtonDelegate and no
   * CancelButtonDelegate.
   */
  public static void displayCustomDialogOkCancelButtons(Context activity,
    CustomDialog.DIALOG_IMAGE_TYPE dialogImageType, String title, String bodyMessage, String okButtonTitle,
    CustomDialog.OkButtonDelegate mOnOkButtonClicked) {
    displayCustomDialogOkCancelButtons(activity, dialogImageType, title, bodyMessage, okButtonTitle,
      mOnOkButtonClicked, null);
  }

  /**
   * Displays a customized dialog with a title, a message, an okButtonDelegate and a
   * CancelButtonDelegate.
   */
  public static void displayCustomDialogOkCancelButtons(Context activity,
    CustomDialog.DIALOG_IMAGE_TYPE dialogImageType, String title, String bodyMessage, String okButtonTitle,
    final CustomDialog.OkButtonDelegate okButtonDelegate,
    final CustomDialog.CancelButtonDelegate cancelButtonDelegate) {
    hideLoadingDialog();
    hideDialogs();

    sCustomDialog = new CustomDialog(activity, title, dialogImageType, bodyMessage,
      R.layout.screen_custom_dialog_view_stub);
    View viewStub = sCustomDialog.getInflatedLayout();

    Button okButton = (Button) viewStub.findViewById(R.id.lblDialogOkButton);
    okButton.setText(okButtonTitle);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sCustomDialog.dismiss();
        if (okButtonDelegate != null) {
          sCustomDialog.setOkButtonDelegate(okButtonDelegate);
          okButtonDelegate.onOkButtonClicked();
        }
      }
    });

    View horizontalSeparator = viewStub.findViewById(R.id.horizontalSeparator);
    horizontalSeparator.setVisibility(View.VISIBLE);
    Button cancelButton = (Button) viewStub.findViewById(R.id.lblDialogCancelButton);
    cancelButton.setVisibility(View.VISIBLE);
    cancelButton.setText(activity.getString(R.string.cancel));
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sCustomDialog.dismiss();
        if (cancelButtonDelegate != null) {
          sCustomDialog.setCancelButtonDelegate(cancelButtonDelegate);
          cancelButtonDelegate.onCancelButtonClicked();
        }
      }
    });

    sCustomDialog.show();
  }

  /**
   * Method used to know if the sdk version is honeycomb or later.
   * 
   * @return True if the sdk version is honeycomb or later, otherwise false.
   */
  public static boolean isGreaterThanHoneyComb() {
    return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB);
  }

  /**
   * Get the typeface from the assets folder indicated by the parameter assetPath.
   * 
   * @param assetPath the string path for the typeface inside the assets folder.
   * @return the {@link Typeface} of the font path indicated. Otherwise, return a bold typeface.
   */
  public static Typeface loadFontFromAssets(String assetPath) {

    synchronized (cache) {
      if (!cache.containsKey(assetPath)) {
        try {
          Typeface t = Typeface.createFromAsset(ApplicationProvider.context().getAssets(), assetPath);
          cache.put(assetPath, t);
        } catch (Exception e) {
          LogPrinter.print("FONT", "Could not get typeface '" + assetPath + "' because " + e.getMessage());
          return Typeface.DEFAULT_BOLD;
        }
      }
      return cache.get(assetPath);
    }
  }

  /**
   * Method used to get the app version.
   * 
   * @return the app version.
   */
  public static String getApplicationVersion() {
    String applicationVersion = "";
    try {
      applicationVersion =
        ApplicationProvider
          .context()
          .getPackageManager()
          .getPackageInfo(ApplicationProvider.context().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      ExceptionHandler.logCaughtException(e);
    }
    return applicationVersion;
  }

  /**
   * Method used to get the app name.
   * 
   * @return the application name.
   */
  public static String getApplicationName() {
    String applicationName = "";
    try {
      applicationName =
        ApplicationProvider
          .context()
          .getPackageManager()
          .getPackageInfo(ApplicationProvider.context().getPackageName(), 0).applicationInfo
          .loadLabel(ApplicationProvider.context().getPackageManager()).toString();
    } catch (PackageManager.NameNotFoundException e) {
      ExceptionHandler.logCaughtException(e);
    }
    return applicationName;
  }

  /**
   * Method used to get the device status bar height.
   * 
   * @return the status bar height on pixels.
   */
  public static int getStatusBarHeight() {
    int result = 0;
    int resourceId =
      ApplicationProvider.context().getResources().getIdentifier("status_bar_height", "dimen", "android");

    if (resourceId > 0) {
      result = ApplicationProvider.context().getResources().getDimensionPixelSize(resourceId);
    }

    return result;
  }

  /**
   * Method used to get the visible height of the window screen.
   * 
   * @return the visible height in pixels.
   */
  public static int getWindowContentVisibleHeight() {
    Display display = ((WindowManager) ApplicationProvider.context().getSystemService(Context.WINDOW_SERVICE))
      .getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();

    int deviceHeight = 0;
    int decorViewHeight =
      ApplicationProvider.context().getResources()
        .getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
        + getStatusBarHeight();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealMetrics(metrics);
      deviceHeight = metrics.heightPixels - decorViewHeight;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      display.getMetrics(metrics);
      Point size = new Point();
      display.getSize(size);
      deviceHeight = size.y - decorViewHeight;
    } else {
      deviceHeight = display.getHeight() - decorViewHeight;
    }

    return deviceHeight;
  }

  /**
   * Method used to decrypt text.
   * 
   * @return the text decrypted.
   */
  public static String decryptString(String cypher, String key, String textToDecrypt, String salt) {
    String textDecrypted = null;

    byte[] raw = new byte[32];
    Arrays.fill(raw, (byte) 0);

    byte[] keyOk = hmacSha1(salt, key);
    for (int i = 0; i < keyOk.length; i++) {
      raw[i] = keyOk[i];
    }

    SecretKeySpec skeySpec = new SecretKeySpec(hmacSha1(salt, key), "AES");
    Cipher cipher;

    try {
      cipher = Cipher.getInstance(cypher);
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      byte[] textDecryptedBytes = cipher.doFinal(Base64.decode(textToDecrypt, Base64.NO_CLOSE));

      if (textDecryptedBytes != null) {
        textDecrypted = new String(textDecryptedBytes);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return textDecrypted;
  }

  /**
   * Method used to encrypt text.
   * 
   * @return the text encrypted.
   */
  public static String encryptString(String cypher, String key, String clearText, String salt) {
    String encrypted = null;

    byte[] raw = new byte[32];
    Arrays.fill(raw, (byte) 0);

    byte[] keyOk = hmacSha1(salt, key);
    for (int i = 0; i < keyOk.length; i++) {
      raw[i] = keyOk[i];
    }

    SecretKeySpec skeySpec = new SecretKeySpec(hmacSha1(salt, key), "AES");
    Cipher cipher;

    try {
      cipher = Cipher.getInstance(cypher);
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

      byte[] encryptedBytes = cipher.doFinal(clearText.getBytes());

      if (encryptedBytes != null) {
        encrypted = Base64.encodeToString(encryptedBytes, Base64.NO_CLOSE);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return encrypted;
  }

  /**
   * Method used to derive a key from the key and the salt with PBKDF2WithHmacSHA1.
   * 
   * @return the derived key bytes.
   */
  public static byte[] hmacSha1(String salt, String key) {
    Key keyByte = null;

    try {
      SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      KeySpec keyspec = new PBEKeySpec(key.toCharArray(), salt.getBytes(), 1024, 256);
      keyByte = factory.generateSecret(keyspec);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    }

    return keyByte.getEncoded();
  }

  /**
   * Validate the email address format.
   * 
   * @param email - email address.
   * @return true if the email address is in correct format, otherwise false.
   */
  public static boolean isEmailAddressValid(String email) {
    String charset_local = "[a-zA-Z0-9_.#$%!?+-/=^{}|~'`-]";
    String charset_domain = "[a-zA-Z0-9_.-]";

    String regex = charset_local + "+@" + charset_domain + "+\\." + charset_domain + "+";
    return email.matches(regex);
  }

  /**
   * Method to parse from String to long.
   * 
   * @param longString
   * @return the long parsed.
   */
  public static long convertStringToLong(String longString) {
    long value = 0;
    try {
      value = Long.parseLong(longString);
    } catch (NumberFormatException e) {
    }
    return value;
  }

  /**
   * Method to parse from String to int.
   * 
   * @param intString
   * @return the int parsed.
   */
  public static int convertStringToInt(String intString) {
    int value = 0;
    try {
      value = Integer.parseInt(intString);
    } catch (NumberFormatException e) {
    }
    return value;
  }

  /**
   * Deletes a directory together with all the files and subdirectories inside it.
   */
  public static void deleteDirectoryFiles(File directory) {
    if (directory.isDirectory()) {
      String[] children = directory.list();
      for (int i = 0; i < children.length; i++) {
        File child = new File(directory, children[i]);
        if (child.isDirectory()) {
          deleteDirectoryFiles(child);
          child.delete();
        } else {
          child.delete();
        }
      }
      directory.delete();
    }
  }

  public static Intent createIntentToStartMainNavigationActivityOnMessagesTab(String messageId) {
    final long activityId = Utils.convertStringToLong(messageId);
    return Utils.createIntentToStartMainNavigationOnTab(
      ApplicationProvider.context().getString(R.string.tab_activities), Message.class, activityId);
  }

  /**
   * Returns an Intent to start the MainNavigationActivity on the provided tabTitle.
   * 
   * @param tabTitle
   * @param childObjectClass
   * @param childId
   */
  public static Intent createIntentToStartMainNavigationOnTab(String tabTitle, Class childObjectClass, long childId) {
    Bundle arguments = new Bundle();
    arguments.putString(BaseNavigationActivity.TAB_KEY, tabTitle);
    if (childObjectClass != null && childId != -1) {
      arguments.putString(BaseNavigationActivity.CHILD_NAME_KEY, childObjectClass.getCanonicalName());
      arguments.putLong(BaseNavigationActivity.CHILD_ID_KEY, childId);
    }

    Intent intent = new Intent(ApplicationProvider.context(), BaseNavigationActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtras(arguments);
    // ensures that this intent is different from the previous ones
    intent.setAction(String.valueOf(System.currentTimeMillis()));

    return intent;
  }

  /**
   * Cancels an specific notification with the provided notifyId.
   * 
   * @param notifyId
   */
  public static void cancelNotification(Context context, int notifyId) {
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.cancel(notifyId);
  }

  /**
   * Method used to find and extract an specific Enum by a string, from an specific enumeration.
   * 
   * @param c the enumeration class.
   * @param string the name of the enum value, case insensitive.
   * @return the enum found, or null.
   */

  public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String string) {
    if ((c != null) && (string != null)) {
      try {
        return Enum.valueOf(c, string.trim().toUpperCase());
      } catch (IllegalArgumentException ex) {
        Timber.e(ex.getMessage());
      }
    }
    return null;
  }

  /**
   * Method used to check if play services are supported.
   */
  public static boolean checkPlayServices(Activity context) {
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        GooglePlayServicesUtil.getErrorDialog(resultCode, context, PLAY_SERVICES_RESOLUTION_REQUEST).show();
      } else {
        LogPrinter.print("checkPlayServices", "This device is not supported.");
      }
      return false;
    }
    return true;
  }

  /**
   * Method that returns the orientation of the device.
   * 
   * @return true if the orientation device is landscape, otherwise false.
   */
  public static boolean isDeviceOrientationLandscape() {
    int orientation = ApplicationProvider.context().getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Method used to start an intent to pick an Image from the external storage.
   * 
   * @param activity the activity instance;
   * @param requestCode the request code parameter used to set the activity result.
   */
  public static void startActivityWithPickImageIntent(Activity activity, int requestCode) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Method used to open a file with a view intent and the specified dataType.
   * 
   * @param activity the activity instance to send the intent.
   * @param file the file to open.
   */
  public static void startFilePreviewIntent(Activity activity, File file, String dataType) {
    Intent intent = new Intent();
    intent.setAction(android.content.Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(file), dataType);

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    } else {
      Toast.makeText(ApplicationProvider.context(),
        activity.getString(R.string.no_application_available), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Method used to show a detail view of the selected item from a list.
   * 
   * @param selectedItem the selected item
   * @param baseFragmentDetailsFavoriteStateListener the listener called when adding/removing as
   *          favorite
   */
  public static void showDirectoryNodeDetails(SlidingPaneActivity slidingPaneActivity, BaseObjects selectedItem,
    BaseFragment.BaseFragmentDetailsFavoriteStateListener baseFragmentDetailsFavoriteStateListener) {
    BaseFragment baseDetailsFragment = new BaseFragment();

    switch (selectedItem.getObjectType()) {
      case PAGE:
        baseDetailsFragment = new DirectoryPageDetailsFragment();
        break;
      case RECIPE:
        baseDetailsFragment = new DirectoryRecipeDetailsFragment();
        break;
      case PC_CADDIE_PAGE:
        baseDetailsFragment = new DirectoryPcCaddiePageFragment();
        break;
      case WEBSITE:
        baseDetailsFragment = new DirectoryWebsiteDetailsFragment();
        break;
      case DOCUMENT:
        baseDetailsFragment = new DirectoryDocumentDetailsFragment();
        break;
      default:
        break;
    }

    DirectoryManager.instance().setSelectedBaseContent((DirectoryContent) selectedItem);
    baseDetailsFragment.setGoogleAnalyticsCategoryPrefix(GAUtils.CATEGORY_PREFIX_DIRECTORY);
    baseDetailsFragment.setFavoriteStateListener(baseFragmentDetailsFavoriteStateListener);

    slidingPaneActivity.changeRightContentIfExists(baseDetailsFragment, true);
  }

  /**
   * Check if the current connection is available and over WIFI.
   * 
   * @param context the application context needed to check the network connectivity.
   */

  public static boolean isConnectedWifi(Context context) {
    ConnectivityManager connectivityManager = (ConnectivityManager) context
      .getSystemService(context.CONNECTIVITY_SERVICE);

    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);

  }

  /**
   * Method used to handle changes when the database model changes.
   */
  public static void handleActiveAndroidOrmDatabaseMigration() {
    int databaseVersion = ActiveAndroid.getDatabase().getVersion();
    int previousDatabaseVersion = PreferencesManager.instance().getPreferenceOrmActiveAndroidDataBaseVersion();

    if (previousDatabaseVersion < databaseVersion) {
      PreferencesManager.instance().setPreferenceOrmActiveAndroidDataBaseVersion(databaseVersion);
      VolleyManager.instance().clearCache();
    }
  }

  /**
   * Method used to open the given uri with the default view application.
   * 
   * @param activity is the activity instance
   * @param uri is the uri to view
   */

  public static void startViewIntent(Activity activity, String uri) {
    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));

    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    } else {
      Toast.makeText(ApplicationProvider.context(), activity.getString(R.string.no_application_available),
        Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Method used to get the resource Identifier of a file resides under a specific folder.
   * Example: drawable folder has the PNG icons.
   * 
   * @param resource the name of the folder
   * @param filePath the path of the file to find
   * @return the resource Identifier or 0 if it is not found.
   */
  public static int getResourceIdFromFolder(Constants.RESOURCE_TYPE resource, String filePath) {
    return ApplicationProvider.context().getResources()
      .getIdentifier(filePath, resource.name().toLowerCase(), ApplicationProvider.appPackage());
  }

  /**
   * Method used to get all the resource Identifiers from a folder, with the following expected
   * format: The resources are enumerated, starting on 1.
   * 
   * @param resource the name of the folder
   * @param baseLocation the base path of the the files to find
   * @return an array with all the resource Identifiers found.
   */
  public static int[] getResourcesIdsFromFolder(Constants.RESOURCE_TYPE resource,
                                                    String baseLocation) {
    ArrayList<Integer> resourcesIds = new ArrayList<Integer>();

    int counter = 1;
    do {
      String filePath = baseLocation + counter;
      int resourceId = getResourceIdFromFolder(resource, filePath);

      if (resourceId <= 0) {
        break;
      } else {
        resourcesIds.add(resourceId);
      }
      counter++;
    } while (true);

    return Ints.toArray(resourcesIds);
  }


  /**
   * Method used to get all Image objects with resource Id from drawable with the following format:
   * The resources are enumerated, starting from 1. This is useful when a different number of files
   * are enumerated.
   * 
   */
  public static ArrayList<Image> getImagesIdsFromDrawable(String baseLocation) {
    ArrayList<Image> imageList = new ArrayList<Image>();

    Image image;
    int counter = 1;
    int imageResId;

    do {
      String filePath = baseLocation + counter;
      imageResId = getResourceIdFromFolder(Constants.RESOURCE_TYPE.DRAWABLE, filePath);
      image = new Image(imageResId, FileManager.ImageType.LOCAL_IMAGE);

      if (image.getImageResId() > 0) {
        imageList.add(image);
      } else {
        break;
      }
      counter++;
    } while (true);

    return imageList;
  }
}
