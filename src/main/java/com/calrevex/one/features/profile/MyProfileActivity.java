/*
 * Runs the user's own profile screen: avatar, phone number, e-mail, username, status text and a
 * DID numbers section. onCreate binds views to small listener classes, shows a progress dialog
 * while ProfileLoadTask fills the profile, and calls PasswordManager.fetchDidNumbers. onResume
 * re-reads status, number and avatar from AccountSettings. A new avatar travels from the camera or
 * gallery through onActivityResult into CropImageActivity, and the cropped file is decoded and
 * handed to AvatarSaveTask on a worker thread. The profile returned by UserDidNumberActivity
 * replaces the loaded one, and onDestroy runs ProfileSaveTask only when that profile reports a
 * change.
 */
package com.calrevex.one.features.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.CropImageActivity;
import com.calrevex.one.R;
import com.calrevex.one.TrackedFragmentActivity;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.dialer.AccountStatusIndicator;
import com.calrevex.one.features.avatar.AvatarListener;
import com.calrevex.one.features.profile.dialogs.NumberDialog;
import com.calrevex.one.features.profile.dialogs.ProfileEditDialog;
import com.calrevex.one.features.profile.dialogs.VippieIdDialog;
import com.calrevex.one.registration.core.ChangeNumberFragment;
import com.calrevex.one.registration.core.ResponseListener;
import com.calrevex.one.registration.fragment.RegistrationButtonListener;
import com.calrevex.one.ui.StatusEditor;
import com.calrevex.one.util.DeviceInfo;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.voipswitch.settings.AccountSettings;
import com.voipswitch.sip.SipPresenceService;
import com.voipswitch.util.Logger;

import java.io.File;

public class MyProfileActivity extends TrackedFragmentActivity implements ResponseListener, RegistrationButtonListener {
   /**
    * Request codes that onActivityResult switches on. launchCamera passes the literal 1, which
    * equals TAKE_PICTURE_CODE, and launchCrop passes the literal 2, which equals CROP_CODE.
    */
   private static final int TAKE_PICTURE_CODE = 1;
   private static final int CROP_CODE = 2;
   private static final int PICK_FROM_FILE = 3;
   private static final int USER_DIDS_REQUEST_CODE = 6;
   /**
    * Fixed temporary file names under the avatars/ storage path, so every camera shot and every
    * crop overwrites the previous one.
    */
   private static final String AVATAR_FILENAME = "VippieAvatarTemp.jpg";
   private static final String CROP_FILENAME = "VippieCropTemp.jpg";
   /**
    * Carries the image to crop from launchCamera, or from the gallery branch of onActivityResult,
    * to launchCrop; being static, it is shared by every instance of this activity.
    */
   private static Uri imageUri;
   UserProfile profile = null;
   TextView emailValue;
   TextView vippieIdValue;
   boolean profileChanged = false;
   boolean emailSet = false;
   AsyncTask loadTask;
   ProgressDialog progressDialog;
   PasswordManager profileUpdater;
   ProfileEditDialog profileEditDialog;
   VippieIdDialog usernameDialog;
   private NumberDialog numberDialog;
   protected ImageView avatarImage;
   private ImageView avatarStatusIcon;
   private AvatarListener avatarListener;
   EditText statusInput;
   private ImageButton detailsButton;
   private LinearLayout detailsSection;
   private TextView yourNumberValue;
   TextView passwordView;
   TextView vippieIdLabel;
   private ImageButton didsDetailsButton;
   private LinearLayout didsDetailsSection;
   /**
    * Set to true once a cropped bitmap has been handed to AvatarSaveTask.
    */
   private boolean avatarPending = false;
   Handler handler = new ProfileErrorHandler(this);
   private AccountStatusIndicator accountStatusIndicator;
   /**
    * Assigned in onCreate before initProfileUpdater and before any toast, since both use it.
    */
   Context context;

   /**
    * Resolves the string resource and shows it as a long toast.
    */
   final void showResourceToast(int stringRId) {
      showLongToast(getString(stringRId));
   }

   final void showLongToast(String text) {
      Toast.makeText(context, text, Toast.LENGTH_LONG).show();
   }

   /**
    * The layout is set first because every findViewById below depends on it. Order matters further
    * down: yourNumberValue must be found before bindYourNumberListener logs its text, and
    * profileUpdater must exist before fetchDidNumbers is called on it.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initLayout();
      context = this;
      this.avatarImage = (ImageView) findViewById(R.id.avatar_image);
      avatarStatusIcon = (ImageView) findViewById(R.id.avatar_status_icon);
      this.yourNumberValue = (TextView) findViewById(R.id.profile_your_number_val);
      this.bindYourNumberListener();
      this.emailValue = (TextView) findViewById(R.id.profile_email_val);
      this.emailValue.setOnClickListener(new EmailClickListener(this));
      this.vippieIdValue = (TextView) findViewById(R.id.profile_vippie_id_val);
      this.vippieIdValue.setOnClickListener(new ButtonClickListener(this));
      this.statusInput = (EditText) findViewById(R.id.profile_status);
      this.statusInput.setOnClickListener(new StatusClickListener(this));
      this.vippieIdLabel = (TextView) findViewById(R.id.profile_vippie_id);
      this.detailsButton = (ImageButton) findViewById(R.id.profile_details_button);
      this.detailsSection = (LinearLayout) findViewById(R.id.profile_details_section);
      this.didsDetailsSection = (LinearLayout) findViewById(R.id.dids_details_section);
      this.didsDetailsButton = (ImageButton) findViewById(R.id.dids_details_button);
      this.passwordView = (TextView) findViewById(R.id.profile_password_val);
      // Both format strings take the application name as their only argument.
      String statusLabel = String.format(getString(R.string.profile_my_status), getString(R.string.app_name));
      this.statusInput.setHint(statusLabel);
      String vippieIdLabelText = String.format(getString(R.string.profile_vippie_id), getString(R.string.app_name));
      this.vippieIdLabel.setText(vippieIdLabelText);
      this.initProfileUpdater();
      // The progress dialog opens before ProfileLoadTask starts, so the load runs behind it.
      this.showProgressDialog();
      this.loadTask = new ProfileLoadTask(this).execute();
      // Asks whether a web password is set; the answer gives the password field its dialog.
      this.profileUpdater.fetchDidNumbers();
      // Built once here and reused by every avatar tap rather than created per click.
      AlertDialog dialog = createImageSourceDialog().create();
      this.avatarImage.setOnClickListener(new DialogShowClickListener(this, dialog));
      // The row and its button each get their own instance of the same listener class, so tapping
      // either does the same thing.
      this.detailsSection.setOnClickListener(createDetailsListener());
      this.detailsButton.setOnClickListener(createDetailsListener());
      this.didsDetailsSection.setOnClickListener(createDidsListener());
      this.didsDetailsButton.setOnClickListener(createDidsListener());
      this.initAccountStatus();
      // Must run in onCreate because onResume may register this listener with the avatar manager.
      this.initAvatarListener();
      this.refreshAvatar();
   }

   /**
    * Protected so a subclass can supply another layout; that layout still needs every view id
    * onCreate looks up.
    */
   protected void initLayout() {
      this.setContentView(R.layout.my_profile_activity);

   }

   protected void showProfileEditDialog() {
      this.profileEditDialog = new ProfileEditDialog(this, this.emailValue);
      this.profileEditDialog.setOkClickListener(new EmailDialogConfirmListener(this));
      this.profileEditDialog.show();
   }

   /**
    * While a ChangeNumberFragment is attached, back never closes the activity. It only hides the
    * fragment's update views, and only when the fragment is added and visible.
    */
   public void onBackPressed() {
      ChangeNumberFragment fragment = (ChangeNumberFragment) this.getSupportFragmentManager().findFragmentByTag(ChangeNumberFragment.class.getSimpleName());
      if(fragment != null) {
         if(fragment.isAdded() && fragment.isVisible()) {
            fragment.hideUpdateViewsIfNeeded();
         }
      } else {
         super.onBackPressed();
      }

   }

   private void initProfileUpdater() {
      profileUpdater = new PasswordManager(context, new UiThreadCallbacks(this));
   }

   final void showShortToast(String text) {
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }

   /**
    * Dismisses any earlier dialog first so only one is on screen. Back cancels the new one; a
    * touch outside does not.
    */
   final void showProgressDialog() {
      if (progressDialog != null) {
         progressDialog.dismiss();
      }

      progressDialog = ProgressDialog.show(this, getText(R.string.profile_progress_title),
              getText(R.string.profile_progress_message));
      progressDialog.setCancelable(true);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setOnCancelListener(new ProfileCancelListener(this));

      progressDialog
              .setOnDismissListener(new ProfileDismissListener(this));

   }

   private View.OnClickListener createDetailsListener() {
      return new OpenDetailsClickListener(this);
   }

   private View.OnClickListener createDidsListener() {
      return new DidsClickListener(this);
   }

   private void releaseResources() {

   }

   /**
    * Runs on every return to the screen, so values changed elsewhere, such as by the status
    * editor, show up here.
    */
   protected void onResume() {
      super.onResume();
      this.accountStatusIndicator.registerListener();
      AccountSettings settings = VippieApplication.getSettings();
      this.statusInput.setText(settings.getStatusText());
      String number = settings.getPhoneNumber();
      // An empty saved number leaves the field as it is.
      if (!StringUtils.isEmpty(number)) {
         updateYourNumber(number);
      }

      // A known avatar id is redrawn from ProfileApi. With no id and no earlier check, the
      // listener is registered and the avatar manager is asked to load; onPause removes the
      // listener again.
      if (!settings.getAvatarId().equals("")) {
         this.refreshAvatar();
      } else if (!settings.isAvatarChecked()) {
         VippieApplication.getSipManager().getAvatarManager()
                 .addListener(this.avatarListener);
         VippieApplication.getSipManager().getAvatarManager().load();
      }

   }

   /**
    * An empty number clears the field and binds the click listener again. Any other value gets a
    * plus sign, so "48123456789" shows as "+48123456789", and the current listener stays.
    */
   final void updateYourNumber(String number) {
      if (number.length() == 0) {
         yourNumberValue.setText("");
         bindYourNumberListener();
      } else {
         yourNumberValue.setText("+" + number);
      }
   }

   /**
    * Returns true when a bitmap was drawn circle-cropped on a transparent background. For null it
    * shows the default round contact icon on its circle background and returns false, a result
    * refreshAvatar ignores.
    */
   private boolean setAvatarBitmap(Bitmap bp) {
      boolean success = true;
      if (bp != null) {
         Bitmap cropped = circleCrop(bp, true);
         this.avatarImage.setImageBitmap(cropped);
         this.avatarImage.setBackgroundColor(this.getResources().getColor(R.color.transparent));
      } else {
         this.avatarImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.avatar_bg_circle));
         this.avatarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_round));
         success = false;
      }

      return success;
   }

   final void refreshAvatar() {
      Bitmap avatarBitmap = ProfileApi.getAvatarBitmap();
      if (this.avatarImage != null) {
         this.setAvatarBitmap(avatarBitmap);
      }

   }

   private void initAvatarListener() {
      this.avatarListener = new ProfileListener(this);
   }

   private void initAccountStatus() {
      accountStatusIndicator = new AccountStatusIndicator(avatarStatusIcon);
      accountStatusIndicator.updateStatus();
   }

   /**
    * ProfileDialogClickListener receives the position in this array, so index 0 is the camera and
    * index 1 the phone's images.
    */
   private AlertDialog.Builder createImageSourceDialog() {
      String[] source = new String[]{getString(R.string.profile_camera), getString(R.string.profile_phone)};
      ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, source);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Select Image");
      builder.setAdapter(adapter, new ProfileDialogClickListener(this));
      return builder;
   }

   /**
    * Once the profile has a name, its e-mail is no longer edited here.
    */
   final void updateEmailState() {
      if (emailSet) {
         disableEmailEditing();
      }
   }

   /**
    * A username that is set is shown and can no longer be changed.
    */
   final void setUsername(String username) {
      vippieIdValue.setText(username);
      disableVippieIdEditing();
   }

   /**
    * Makes both the e-mail and the username fields read-only.
    */
   final void disableEditing() {
      disableEmailEditing();
      disableVippieIdEditing();
   }

   final void disableVippieIdEditing() {
      // Dropping the listener stops the username dialog from opening; dropping focusability keeps
      // the view from taking focus.
      vippieIdValue.setOnClickListener(null);
      vippieIdValue.setFocusable(false);
   }

   final void disableEmailEditing() {
      // The same two steps for the e-mail field, so its edit dialog no longer opens.
      emailValue.setOnClickListener(null);
      emailValue.setFocusable(false);
   }

   /**
    * Undoes what onResume registered; the avatar listener is removed even when onResume never
    * added it.
    */
   protected void onPause() {
      super.onPause();
      Logger.debug("MyProfileActivity: onPause");
      VippieApplication.getSipManager().getAvatarManager()
              .removeListener(this.avatarListener);
      this.accountStatusIndicator.unregisterListener();
   }

   /**
    * Dismissing triggers ProfileDismissListener, and clearing the field lets showProgressDialog
    * start fresh next time.
    */
   protected void onStop() {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

      this.progressDialog = null;
      super.onStop();
   }

   /**
    * Saves only when a profile was loaded and has changed, for example after UserDidNumberActivity
    * toggled number sharing. The save task starts while the activity is going away.
    */
   protected void onDestroy() {
      Logger.debug("MyProfileActivity: onDestroy");
      if (this.profile != null) {
         this.releaseResources();
         if (this.profile.isChanged()) {
            (new ProfileSaveTask(this)).execute();
         }
      }

      super.onDestroy();
   }

   public void showStatusEditor(EditText editText, AccountSettings settings) {
      showStatusEditor(editText, settings, this);
   }

   /**
    * Static so other activities can open the same status editor for their own EditText.
    */
   public static void showStatusEditor(EditText editText, AccountSettings settings, Activity activity) {
      StatusEditor editor = new StatusEditor(activity, settings);
      editor.showStatusDialog(editText);
   }

   /**
    * Writes and publishes the status only when it differs from the saved text. The presence
    * message carries the current avatar id along with the text. A null statusText throws
    * NullPointerException at equals.
    */
   public static void saveStatusText(String statusText) {
      AccountSettings settings = VippieApplication.getSettings();
      if (!statusText.equals(settings.getStatusText())) {
         settings.setStatusText(statusText);
         String xmlMsg = ProfileApi.buildAlcTextXml(settings.getAvatarId(),
                 statusText);
         sendStatusMessage(xmlMsg);
      }

   }

   /**
    * Only RESULT_OK is handled; a cancel leaves imageUri and the profile untouched.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode == Activity.RESULT_OK) {
         String uriString;
         String path;
         switch (requestCode) {
            case TAKE_PICTURE_CODE:
               // The camera has already written to imageUri, set in launchCamera, so cropping can
               // start directly.
               launchCrop();
               break;
            case PICK_FROM_FILE:
               Uri originalUri = data.getData();
               uriString = originalUri.toString();
               // Images from the Google Photos provider are passed on as content URIs
               if (!uriString.startsWith("content://com.google.android.apps.photos.content")) {

                  // Other providers are resolved to a file path through the MediaStore data
                  // column. No path means the image cannot be used, so the user is told and no
                  // crop starts.
                  path = getPathFromUri(originalUri);
                  if(StringUtils.isEmpty(path)) {
                     showWrongProviderToast();
                     return;
                  }

                  uriString = toFileUri(path);
               }

               imageUri = Uri.parse(uriString);
               if (StringUtils.isEmpty(imageUri.toString())) {
                  imageUri = data.getData();
               }

               launchCrop();
               break;
            case CROP_CODE:
               // The path of CropImageActivity's result URI is the crop file that gets decoded.
               path = data.getData().getPath();
               cropCameraResult(path);
               break;
            case USER_DIDS_REQUEST_CODE:
               // Replaces the loaded profile with the one UserDidNumberActivity edited, keeping
               // its changed flag for onDestroy.
               profile = data.getParcelableExtra("extraUserProfile");
               break;
         }
      }

   }

   private void showWrongProviderToast() {
      Toast.makeText(context, getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT).show();
   }

   private String toFileUri(String path) {
      if(!path.startsWith("file://")) {
         path = "file://" + path;
      }

      return path;
   }

   /**
    * The output extra tells the camera where to write, and imageUri keeps that location for
    * launchCrop. When no camera app exists, the exception is only printed and the user sees
    * nothing.
    */
   final void launchCamera() {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      imageUri = Uri.fromFile(new File((StorageUtils.getPath("avatars/")+AVATAR_FILENAME)));
      intent.putExtra("output", imageUri);

      try {
         this.startActivityForResult(intent, 1);
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
      }

   }

   final void pickImage() {
      Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

      try {
         intent.setType("image/*");
         // Local-only images are requested only from API level 11 on.
         if(DeviceInfo.getSdkVersion() >= 11) {
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
         }
         startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads imageUri and writes a 400 by 400 crop to the fixed crop file; the result comes back
    * under CROP_CODE.
    */
   private void launchCrop() {
      Intent intent = new Intent(this, CropImageActivity.class);
      intent.setDataAndType(imageUri, "image/*");
      this.applyCropExtras(intent);

      intent.putExtra("output", Uri.fromFile(new File(StorageUtils.getPath("avatars/")+ CROP_FILENAME)));
      startActivityForResult(intent, 2);
   }

   /**
    * A 1:1 aspect with scale set asks the crop activity to scale the square selection to the 400
    * by 400 output.
    */
   private void applyCropExtras(Intent intent) {
      intent.putExtra("outputX", 400);
      intent.putExtra("outputY", 400);
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("scale", true);
   }

   /**
    * Decoding happens on the calling thread and the save on a new thread. A null path does
    * nothing. A file BitmapFactory cannot decode gives a null bitmap, which is still passed on.
    */
   protected void cropCameraResult(String path) {
      Logger.debug("On crop from camera result");
      if (path != null) {
         Bitmap bitmap = BitmapFactory.decodeFile(path);
         this.avatarPending = true;
         (new Thread(new AvatarSaveTask(this, bitmap))).start();
      }

   }

   /**
    * Stops managing the cursor so the activity does not requery or close it. Any failure returns
    * null, including a null cursor, a missing column, or an empty result where getString throws.
    * onActivityResult treats null as an unusable provider.
    */
   public String getPathFromUri(Uri uri) {
      try {
         String[] projection = new String[]{MediaStore.Images.Media.DATA};
         Cursor cursor = managedQuery(uri, projection, (String) null, (String[]) null, (String) null);
         stopManagingCursor(cursor);
         int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
         cursor.moveToFirst();
         return cursor.getString(columnIndex);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * The edited profile comes back through onActivityResult under USER_DIDS_REQUEST_CODE.
    */
   final void openUserDidNumbers() {
      Intent intent = new Intent(this.context, UserDidNumberActivity.class);
      intent.putExtra("extraUserProfile", this.profile);
      this.startActivityForResult(intent, USER_DIDS_REQUEST_CODE);
   }

   /**
    * Runs synchronously and returns uploadUsername's response as is. postUsernameResult is how a
    * worker thread hands such a result to the UI.
    */
   final String setVippieId(String username) {
      Logger.debug("MyProfileActivity: setVippieId");
      ProfileApi api = new ProfileApi();
      String response = api.uploadUsername(username);
      Logger.debug("response for login: " + username + ": " + response);
      return response;
   }

   final void postUsernameResult(String result, String username) {
      // View updates must run on the UI thread, so the result is wrapped in a runnable.
      this.runOnUiThread(new UsernameResultRunnable(this, result, username));
   }

   final View.OnClickListener createToggleListener(boolean isShare) {
      return new ToggleClickListener(this, isShare);
   }

   final void showSetVippieIdDialog() {
      Logger.debug("MyProfileActivity: showSetVippieIdDialog");
      usernameDialog = new VippieIdDialog(this);
      usernameDialog.setOkClickListener(new UsernameOkClickListener(this));
      usernameDialog.show();
   }

   /**
    * Each call starts a new thread; nothing stops two checks from running at once.
    */
   protected void startUsernameCheck(String username) {
      UsernameCheckRunnable task = new UsernameCheckRunnable(this, username);
      Thread th = new Thread(task);
      th.start();
   }

   final void showNumberDialog(boolean isShare) {
      // Shares the activity's PasswordManager with the dialog.
      this.numberDialog = new NumberDialog(this, isShare, this.profileUpdater);
      this.numberDialog.show();
   }

   public static void sendStatusMessage(String xmlMsg) {
      SipPresenceService presenceService = VippieApplication.getSipManager().getPresenceService();
      // Nothing is sent while the SIP manager has no presence service.
      if (presenceService != null) {
         presenceService.sendMessage(2, xmlMsg);
      }

   }

   /**
    * Called from onCreate and again whenever updateYourNumber clears the number.
    */
   private void bindYourNumberListener() {
      Logger.debug("xxx mPhone.getText()" + this.yourNumberValue.getText());
      this.yourNumberValue.setOnClickListener(new EmailDialogClickListener(this));
   }

   /**
    * The output is a square whose side is the shorter bitmap side, and the whole source is scaled
    * into it. A 400 by 300 bitmap yields 300 by 300 and is squeezed horizontally. With addBorder
    * the circle radius is 300/2 - 4 = 146 around (150, 150). That leaves a transparent 4-pixel
    * ring rather than a drawn line.
    */
   public static Bitmap circleCrop(Bitmap aBitmap, boolean addBorder) {
      int diameter = Math.min(aBitmap.getHeight(), aBitmap.getWidth());
      int borderWidth = addBorder ? 4 : 0;
      Bitmap output = Bitmap.createBitmap(diameter, diameter,
              Bitmap.Config.ARGB_8888);
      System.out.println("bitmap w " + aBitmap.getWidth() + "bitmap h "
              + aBitmap.getHeight());
      Canvas canvas = new Canvas(output);

      final Paint paint = new Paint();
      final Rect rect = new Rect(0, 0, diameter, diameter);

      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(Color.WHITE);
      canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - borderWidth,
              paint);

      // Keep only the part of the bitmap that lies inside the circle
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      // With SRC_IN the result takes the circle's alpha, so pixels outside it stay as cleared by
      // drawARGB.
      canvas.drawBitmap(aBitmap, null, rect, paint);

      return output;
   }

   /**
    * Required by RegistrationButtonListener; this screen takes no action on it.
    */
   @Override
   public void toggleMode() {

   }

   /**
    * A number reported through ResponseListener goes straight to updateYourNumber, so an empty
    * string clears the field.
    */
   @Override
   public void onResponse(String number) {
      updateYourNumber(number);
   }
}
