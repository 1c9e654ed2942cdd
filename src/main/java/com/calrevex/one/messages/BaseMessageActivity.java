/*
 * Runs the shared chat screen that subclasses specialise by supplying the adapter, protocol,
 * transport callback, recipient and title. onCreate runs initialize (adapter, handler, dispatcher,
 * store), then initViews, then the launching intent, then saved state; onResume registers the
 * SIP-info and store listeners and onPause removes them. Typed text, gallery or camera images,
 * recorded video and audio, map locations and forwarded items all end in a BaseMessage or
 * AttachmentMessage dispatched through messageSender with getSendCallback(). Reload and refresh
 * requests are merged through flags guarded by the instance lock. The static resumed flag and
 * attachmentUri are shared by every instance in the process.
 */
package com.calrevex.one.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.ImageManager;
import com.calrevex.one.HideKeyboardListActivity;
import com.calrevex.one.Main;
import com.calrevex.one.R;
import com.calrevex.one.VippieApplication;
import com.calrevex.one.contacts.ContactInputPanel;
import com.calrevex.one.features.attachment.AttachmentInfo;
import com.calrevex.one.features.attachment.AttachmentListener;
import com.calrevex.one.features.attachment.AudioRecordActivity;
import com.calrevex.one.features.geolocation.LocationTracker;
import com.calrevex.one.features.geolocation.MapActivity;
import com.calrevex.one.messages.adapter.BaseAttachmentRow;
import com.calrevex.one.messages.adapter.ListContext;
import com.calrevex.one.messages.adapter.MessageBase;
import com.calrevex.one.messages.adapter.MessageFactory;
import com.calrevex.one.messages.adapter.AttachmentItemListener;
import com.calrevex.one.messages.adapter.ViewHolder;
import com.calrevex.one.messages.model.AttachmentMessage;
import com.calrevex.one.messages.model.BaseMessage;
import com.calrevex.one.messages.model.MessageType;
import com.calrevex.one.messages.sending.MessageTransport;
import com.calrevex.one.messages.widget.EmotIconPickedListener;
import com.calrevex.one.messages.widget.HorizontalEmotIconsPicker;
import com.calrevex.one.messages.widget.MessagesListAdapter;
import com.calrevex.one.sip.SipInfoListener;
import com.calrevex.one.util.DeviceInfo;
import com.calrevex.one.util.NotificationHelper;
import com.calrevex.one.util.ScreenHelper;
import com.calrevex.one.util.ShareActionHelper;
import com.calrevex.one.util.StorageUtils;
import com.calrevex.one.util.StringUtils;
import com.calrevex.one.widget.DefocusableEditText;
import com.voipswitch.data.CallEntry;
import com.voipswitch.data.MessageStoreListener;
import com.voipswitch.messages.MessageStore;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/*
 * Base class for the message conversation screens.
 */
public abstract class BaseMessageActivity extends HideKeyboardListActivity implements View.OnClickListener, AttachmentListener,
		DispatchListener, EmotIconPickedListener, SipInfoListener, MessageStoreListener {
	/**
	 * Size bounds used by scaleBitmap: the longer side is capped at 1024 and the shorter side at
	 * 768, whichever limit is tighter.
	 */
	private static final int MAX_IMG_WIDTH = 1024;
	private static final int MAX_IMG_HEIGHT = 768;

	/**
	 * Bundle keys that restoreState reads to bring back the emoticon picker flag and the unsent
	 * draft text.
	 */
	private static final String SI_EMOT_PICKER = "saved_emot_state";
	private static final String SI_SAVED_MESSAGE = "saved_msg";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; any other
	 * code falls through to contactProvider.handleActivityResult.
	 */
	private static final int REQUEST_CODE_AUDIO = 0;
	private static final int REQUEST_CODE_TAKE_PHOTO = 2;
	private static final int REQUEST_CODE_PICK_IMAGE = 3;
	private static final int REQUEST_CODE_TAKE_VIDEO = 5;
	private static final int REQUEST_CODE_CROP_FROM_TMPIMG = 6;
	private static final int REQUEST_CODE_OPEN_MAP = 8;

	protected Context context;

	protected TitleViewHolder titlePanel;
	protected EditText messageInput;
	protected ImageButton sendButton;
	protected ImageButton addAttachmentButton;
	protected ImageButton optionsButton;
	protected RelativeLayout bottomBar;
	private RelativeLayout titlePanelLayout;
	private ImageView titleBackButton;
	private ListView listView;
	private ImageButton emotToggleButton;
	View messagesLayout;
	private TextView messageTextView;
	private ImageView messageIcon;
	private FrameLayout messageViewFrame;
	private HorizontalEmotIconsPicker emotIconsPicker;

	protected ContactInputPanel contactProvider;
	protected PopupWindow attachmentPopup;

	/**
	 * While false, refreshAdapter only sets pendingNotify, and setActive(true) later performs the
	 * deferred notify.
	 */
	private boolean active;
	/**
	 * loading and pendingReload merge reload requests: a request made while loading is only
	 * recorded, and onMessagesLoaded replays it.
	 */
	private boolean loading;
	private boolean pendingReload;
	private boolean pendingNotify;
	protected SendButtonEnabler sendStateController;
	protected SendButtonEnabler attachStateController;
	/**
	 * Static, so it is shared by all instances: set true in onResume and false in onPause, and
	 * reported by isVisible().
	 */
	private static boolean resumed;
	protected MessageStore messageStorage;
	private MessagesListAdapter adapter;
	protected MessageDispatcher messageSender;
	protected List messages;
	protected Handler handler;
	protected String address;
	protected boolean typing;

	private boolean hasAttachmentExtra;
	/**
	 * Static so that the same value is still seen after the activity is recreated in the same
	 * process, for example between attachPhoto and the camera result; processAttachment reads it
	 * as the image source.
	 */
	private static Uri attachmentUri;

	private Uri videoUri;
	private Uri photoUri;

	/**
	 * Wrapped by the image loader's pause-on-scroll listener in setScrollListener; set to null in
	 * onDestroy after the list listener is removed.
	 */
	private ScrollStateListener imageScrollListener = new ScrollStateListener(this);
	/**
	 * onResult takes the last message from here and marks it sent when dispatch succeeds.
	 */
	private final ResendMessageListener lastMessageProvider = new ResendMessageListener(this);

	private ShareActionHelper attachmentLoader;

	/**
	 * Sends the typing-state notification once sendTypingNotification has chosen the address to
	 * use.
	 */
	private final AddressResolveCallbackImpl typingNotifier = new AddressResolveCallbackImpl(this);
	/**
	 * Set by applyExifRotation and used once by rotateBitmap, which resets it to null so the next
	 * image does not inherit the rotation.
	 */
	private Matrix rotationMatrix = null;
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

	/**
	 * Checked when a crop result arrives: if it is true and SIP is not logged in, the result goes
	 * to startAttachmentLoad instead of being sent at once.
	 */
	private boolean cropPending = false;

	/**
	 * Static helpers for the launch intent's extras; EXTRA_ATTACHMENT is read by
	 * checkAttachmentIntent and EXTRA_FROM_PUSH by onNewIntent.
	 */
	public static void setAddressExtra(Intent intent, String address) {
		intent.putExtra("EXTRA_ADDRESS", address);
	}

	public static void setTypeExtra(Intent intent, int type) {
		intent.putExtra("MESSAGES_TYPE", type);
	}

	public static void setLoginExtra(Intent intent, String login) {
		intent.putExtra("EXTRA_LOGIN", login);
	}

	public static void setAttachmentExtra(Intent intent) {
		intent.putExtra("EXTRA_ATTACHMENT", true);
	}

	public static void setFromPushExtra(Intent intent, boolean fromPush) {
		intent.putExtra("EXTRA_FROM_PUSH", fromPush);
	}

	/**
	 * Expects msg.obj to be the CallEntry packed by onEntryChanged; a null obj leaves the list
	 * untouched, otherwise the entry is updated in the adapter and the list is redrawn.
	 */
	final void addMessage(Message msg) {
		CallEntry entry = (CallEntry) msg.obj;
		if (entry != null) {
			getAdapter().updateEntry(entry);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there resolves
		// against it.
		setContentView(getLayoutId());

		context = this;

		ScreenHelper.dismissKeyguard(this);

		// initialize must run before initViews, because initViews gives the list the adapter that
		// initialize creates; in the reverse order the list would get null.
		initialize();
		initViews();

		// Passes the launching intent through onNewIntent so the push-flag handling also applies
		// on first launch, not only on later intents.
		onNewIntent(getIntent());
		// Runs after initViews because restoring touches messageInput and the emoticon picker,
		// which must already be bound.
		restoreState(savedInstanceState);
	}

	protected void initialize() {
		adapter = createAdapter();
		handler = new MessageHandler(this);
		messageSender = new MessageDispatcher();
		messageSender.setListener(this);
		// The screen starts active, so the first refreshAdapter call notifies at once instead of
		// deferring.
		active = true;
		messageStorage = VippieApplication.getMessageStore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationHelper.clearMessageNotification(getApplicationContext());

		// Both listeners are removed again in onPause, so SIP-info and store events arrive only
		// while the screen is in the foreground.
		VippieApplication.getSipManager().getFeatures().addSipInfoListener(this);
		messageStorage.addListener(this);

		BaseMessageActivity.resumed = true;

		// No reload is requested until a non-empty address is known.
		if (hasAddress()) {
			requestReload();
		}
		// Re-evaluates the send gating and title, because the address may have changed while the
		// screen was paused.
		updateSendState();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Only an intent marked as coming from a push resets registration; an intent without the
		// extra defaults to false.
		if (intent.getBooleanExtra("EXTRA_FROM_PUSH", false)) {
			VippieApplication.resetRegistration();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;
		switch (keyCode) {
		// The call key returns true without calling super, so it does nothing on this screen.
		case KeyEvent.KEYCODE_CALL:
			// the call key is consumed on the messages screen
			break;
		default:
			retval = super.onKeyDown(keyCode, event);
			break;
		}
		return retval;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// When the menu info is not a list-row info, the exception is logged and the menu gets no
		// items.
		AdapterView.AdapterContextMenuInfo position = null;
		try {
			position = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Logger.logException(e);
			return;
		}
		MessageBase wrapper = (MessageBase) getAdapter().getItem(position.position);
		CallEntry entry = wrapper.getMessage();
		menu.setHeaderTitle("Name");
		// Item ids added here (0 call, 1 resend, 2 delete, 4 copy, 5 forward) are the ones
		// onMenuItemSelected switches on. Call is offered for types 0 and 2, resend only for
		// resendable entries on protocol 0, copy only for status -1.
		if (entry.getType() == 0 || entry.getType() == 2) {
			menu.add(0, 0, 0, R.string.menu_call);
		}
		if (entry.isResendable() && getProtocol() == 0) {
			menu.add(0, 1, 0, R.string.menu_resend);
		}
		if (entry.getStatus() == -1) {
			menu.add(0, 4, 0, R.string.menu_copy_to_clipboard);
		}
		menu.add(0, 5, 0, R.string.menu_copy_to_forward);
		menu.add(0, 2, 0, R.string.menu_delete);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean retval = true;
		// A null menu info means the item did not come from a list-row context menu, so it goes to
		// the default handling.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (menuInfo == null) {
			retval = super.onMenuItemSelected(featureId, item);
		} else {
			MessageBase wrapper = (MessageBase) getAdapter().getItem(menuInfo.position);
			CallEntry entry = wrapper.getMessage();
			switch (item.getItemId()) {
			case 0:
				Logger.info("MessagesActivity: ContextMenu: Call");
				callFromMessage(entry);
				break;
			case 1:
				Logger.info("MessagesActivity: ContextMenu: Resend");
				// Resend rebuilds the message from the stored entry through openMessageAttachment
				// and dispatches it again as a new message.
				openMessageAttachment(entry);
				break;
			case 2:
				Logger.info("MessagesActivity: ContextMenu: Delete");
				deleteMessage(entry);
				break;
			case 4:
				Logger.info("MessagesActivity: ContextMenu: Delete");
				copyToClipboard(entry);
				break;
			case 5:
				Logger.info("MessagesActivity: ContextMenu: Delete");
				forwardMessage(entry);
				break;
			default:
				retval = super.onMenuItemSelected(featureId, item);
			}
		}
		return retval;
	}

	protected boolean hasAddress() {
		return address != null && address.length() > 0;
	}

	protected MessagesListAdapter getAdapter() {
		return adapter;
	}

	private void copyToClipboard(CallEntry entry) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Stored text is tilde-escaped, so it is unescaped before going to the clipboard.
		clipboard.setText(TildeEscaper.unescape(entry.getText()));
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: listeners are removed, and resumed turns false so isVisible() reports
		// that no chat screen is in front.
		VippieApplication.getSipManager().getFeatures().removeSipInfoListener(this);
		messageStorage.removeListener(this);
		super.onPause();
		BaseMessageActivity.resumed = false;
		NotificationHelper.clearActiveChatId();
	}

	@Override
	protected void onDestroy() {
		Logger.info("MessagesActivity: onDestroy");
		// A popup still showing would outlive the activity's window, so it is dismissed before
		// teardown.
		dismissPopupIfShowing();
		getListView().setOnScrollListener(null);
		imageScrollListener = null;
		// Unregisters the calls-log listener that initViews added; unlike the store listener, this
		// one lives from creation to destruction.
		VippieApplication.getSipManager().getCallsLog().removeListener(this);

		super.onDestroy();

		// Runs after super.onDestroy, dropping the images cached in memory for this screen.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

	protected void dismissPopupIfShowing() {
		// Safe to call at any time; dismissPopup, in contrast, assumes the popup exists.
		if (attachmentPopup != null && attachmentPopup.isShowing()) {
			attachmentPopup.dismiss();
		}
	}

	/**
	 * Static check that some chat screen instance is between onResume and onPause.
	 */
	public static boolean isVisible() {
		return resumed;
	}

	/**
	 * Overridable; any layout returned must contain every id that initViews looks up.
	 */
	protected int getLayoutId() {
		return R.layout.messages;
	}

	protected void initViews() {
		messagesLayout = findViewById(R.id.messages_layout);
		bottomBar = (RelativeLayout) findViewById(R.id.messages_bottom_bar);
		titlePanel = new TitleViewHolder(findViewById(R.id.activity_title_panel_messages), context);

		// The cast requires the layout's input view to be a DefocusableEditText, or a
		// ClassCastException is thrown.
		messageInput = (DefocusableEditText) findViewById(R.id.edt_message_content);

		sendButton = (ImageButton) findViewById(R.id.btn_message_send);
		sendButton.setOnClickListener(this);

		addAttachmentButton = (ImageButton) findViewById(R.id.btn_message_add_att);
		addAttachmentButton.setOnClickListener(this);

		optionsButton = (ImageButton) findViewById(R.id.activity_title_messages_options);
		optionsButton.setOnClickListener(this);

		emotToggleButton = (ImageButton) findViewById(R.id.btn_message_toggle_emot_icons_picker);

		listView = (ListView) findViewById(android.R.id.list);
		// The list gets the adapter made in initialize; it must be non-null at this point.
		listView.setAdapter(getAdapter());
		emotToggleButton.setOnClickListener(this);
		emotToggleButton.setVisibility(View.VISIBLE);

		messageTextView = (TextView) findViewById(R.id.messages_message);

		messageIcon = (ImageView) findViewById(R.id.messages_message_icon);
		messageIcon.setOnClickListener(this);

		messageViewFrame = (FrameLayout) findViewById(R.id.messages_message_view);

		emotIconsPicker = (HorizontalEmotIconsPicker) findViewById(R.id.emot_icons_picker);
		emotIconsPicker.setEmotIconPickedListener(this);

		emotToggleButton = (ImageButton) findViewById(R.id.btn_message_toggle_emot_icons_picker);
		emotToggleButton.setOnClickListener(this);
		emotToggleButton.setVisibility(View.VISIBLE);
		// The picker starts hidden, so the toggle shows the icon for opening it.
		updateEmotToggleIcon(false);

		bottomBar = (RelativeLayout) findViewById(R.id.main_panel);
		titlePanelLayout = (RelativeLayout) findViewById(R.id.activity_title_panel_messages);

		titleBackButton = (ImageView) findViewById(R.id.title_back_btn);
		titleBackButton.setOnClickListener(new CloseClickListener(this));

		// The send button is tied to messageInput; updateSendState later adds or removes the
		// recipient field from the same controller.
		sendStateController = new SendButtonEnabler(sendButton);
		sendStateController.addEditText(messageInput);
		attachStateController = new SendButtonEnabler(addAttachmentButton);

		contactProvider = createContactProvider();
		VippieApplication.getSipManager().getCallsLog().addListener(this);
		// Registering the list is what routes long presses to onCreateContextMenu.
		registerForContextMenu(getListView());

		setScrollListener();
		setupFocusListener();
		setupEditorActionListener();
		setTouchListeners();
		addLayoutListener();
	}

	public void onClick(final View view) {
		if (view == sendButton) {

			// Needs a live connection (isConnected shows a toast when there is none) and an
			// address; if either is missing, the typed text stays in the field.
			if (isConnected() && hasAddress() && !"".equals(address)) {
				String message = getMessageText();
				sendTextMessage(message);
				clearInput();
			}
		} else if (view == addAttachmentButton) {

			showAttachmentPopup(context, addAttachmentButton);
		} else if (view == emotToggleButton) {

			setEmotPickerVisible(!isEmotPickerVisible());
		} else if (view == messageIcon) {

			// Focus alone may not open the soft keyboard, so a synthetic down/up touch at (0,0) is
			// sent to the input as if it were tapped.
			messageInput.requestFocus();

			// simulate a tap so the input field opens the keyboard
			MotionEvent motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
					MotionEvent.ACTION_DOWN, 0, 0, 0);
			messageInput.dispatchTouchEvent(motion);

			motion = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
			messageInput.dispatchTouchEvent(motion);
		}
	}

	/**
	 * Each view gets its own TouchHideKeyboardListener from the overridable factory.
	 */
	private void setTouchListeners() {
		getListView().setOnTouchListener(createTouchListener());
		titlePanelLayout.setOnTouchListener(createTouchListener());
		optionsButton.setOnTouchListener(createTouchListener());
	}

	private void clearInput() {
		messageInput.setText("");
	}

	protected View.OnTouchListener createTouchListener() {
		return new TouchHideKeyboardListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the emoticon picker; only a second press leaves the screen.
		if (isEmotPickerVisible()) {
			setEmotPickerVisible(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onAttachmentStateChanged(int state) {
		requestReload();
	}

	@Override
	public void onEntryChanged(CallEntry entry) {
		// The entry is not applied here but sent to handler as message 1 carrying the entry, so
		// the adapter work runs on the handler's thread.
		Message msg = handler.obtainMessage(1, entry);
		handler.sendMessage(msg);
	}

	protected void updateSendState() {
		// The recipient field gates the send button only while no address is set; once there is an
		// address it is dropped from the controller.
		if (hasAddress()) {
			sendStateController.removeEditText(contactProvider.getRecipientField());
		} else {
			sendStateController.addEditText(contactProvider.getRecipientField());
		}
		titlePanel.setTitle(getTitleText());
	}

	private void setScrollListener() {
		// Image loading pauses while the list scrolls or flings, and scroll events are still
		// passed on to imageScrollListener.
		getListView().setOnScrollListener(
				new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true, imageScrollListener));
	}

	/**
	 * Two kinds of shared intent: a forwarded item, carrying the extras that forwardMessage
	 * writes, goes straight to sendAttachment; otherwise EXTRA_STREAM is treated as an image and
	 * processed.
	 */
	protected void handleSharedIntent(Intent intent) {
		String message = intent.getStringExtra("extra_stream_forward");
		if (!StringUtils.isEmpty(message)) {
			Logger.info("BaseMessageActivity + send forward message");
			int type = intent.getIntExtra("extra_stream_attachment_type", -1);
			sendAttachment(type, message);
		} else {
			Uri inputUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (inputUri != null) {
				String path = getAttachmentPath(inputUri);
				attachmentUri = StringUtils.isEmpty(path) ? inputUri : Uri.parse(toFileUri(path));

				// If the chosen URI is empty, the intent's data URI is used instead.
				if (StringUtils.isEmpty(attachmentUri.toString())) {
					attachmentUri = intent.getData();
				}
				Logger.info("Messages attachment path: " + attachmentUri.getPath());
				processAttachment();
			}
		}
	}

	/**
	 * Scales by the smaller of the two ratios, but only when that ratio is below 1. For example,
	 * 2048x1000 gives ratioX 0.5 and ratioY 0.768, so it becomes 1024x500; portrait 1000x2000
	 * gives 0.512 and 0.768, so it becomes 512x1024; 800x600 gives 1.28 for both and keeps its
	 * size.
	 */
	private void scaleBitmap(Bitmap rotatedBitmap) {
		int width = rotatedBitmap.getWidth();
		int height = rotatedBitmap.getHeight();

		Log.d("TEST", "Width: " + width + "Height: " + height);

		float ratioX, ratioY;

		if (width > height) {
			ratioX = ((float) MAX_IMG_WIDTH / width);
			ratioY = ((float) MAX_IMG_HEIGHT / height);
		} else {
			ratioX = ((float) MAX_IMG_WIDTH / height);
			ratioY = ((float) MAX_IMG_HEIGHT / width);
		}

		Log.d("TEST", "RatioX: " + ratioX + "RatioY: " + ratioY);

		if (ratioX >= ratioY && ratioY < 1.0f) {
			width = (int) (width * ratioY);
			height = (int) (height * ratioY);
		} else if (ratioY > ratioX && ratioX < 1.0f) {
			width = (int) (width * ratioX);
			height = (int) (height * ratioX);
		}

		Log.d("TEST", "Width: " + width + "Height: " + height);
		// The scaled copy is always created, even when the size is unchanged, and it is what gets
		// saved and sent.
		rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, width, height, true);
		saveBitmap(rotatedBitmap);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to photoUri, sends that file as an image message,
	 * then hands the bitmap to BitmapRecycler through a handler post and deletes the camera's
	 * temporary tmp_sms_img.jpg.
	 */
	private void saveBitmap(Bitmap x) {
		if (photoUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = getContentResolver().openOutputStream(photoUri);
				if (outputStream != null) {
					x.compress(compressFormat, 100, outputStream);
				}
			} catch (IOException ex) {
				Logger.logError("Cannot open file: " + photoUri, ex);
			} finally {
				com.android.camera.ab.a(outputStream);
			}
			Bundle mExtras = new Bundle();
			sendImageFromUri(photoUri);
		}

		// Posted rather than run inline, so BitmapRecycler runs only after this method and the
		// dispatch above have returned.
		handler.post(new BitmapRecycler(this, x));
		StorageUtils.deleteFile(StorageUtils.getBasePath() + "tmp_sms_img.jpg");
	}

	/**
	 * Maps the media types used by forwardMessage and openMessageAttachment: 0 image, 1 video, 2
	 * audio, 3 location (the payload is the text itself); any other value, including -1, is sent
	 * as plain text.
	 */
	private void sendAttachment(int type, String message) {
		switch (type) {
		case 0:
			sendMediaMessage(Uri.fromFile(new File(message)).getPath(), MessageType.IMAGE_MESSAGE);
			break;
		case 1:
			sendMediaMessage(Uri.fromFile(new File(message)).getPath(), MessageType.VIDEO_MESSAGE);
			break;
		case 2:
			sendMediaMessage(Uri.fromFile(new File(message)).getPath(), MessageType.AUDIO_MESSAGE);
			break;
		case 3:
			sendMessage(message, MessageType.LOCATION_MESSAGE);
			break;
		default:
			sendTextMessage(message);
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean(SI_EMOT_PICKER, false)) {
				setEmotPickerVisible(true);
			}
			String message = savedInstanceState.getString(SI_SAVED_MESSAGE);
			if (!StringUtils.isEmpty(message)) {
				messageInput.setText(message);
			}
		}
	}

	private void addLayoutListener() {
		// Listens to every layout pass of messagesLayout; KeyboardVisibilityListener uses these
		// passes.
		messagesLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
	}

	/**
	 * Builds a new full-width popup, bars_height tall, each time it is called; btnSendButton only
	 * supplies the window it attaches to.
	 */
	protected void showAttachmentPopup(final Context context, final ImageView btnSendButton) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflater.inflate(R.layout.messages_attachment_popup, null);

		attachmentPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.bars_height));
		setupAttachmentButtons(context, attachmentPopup, popupView);
		configurePopup(attachmentPopup);

		attachmentPopup.setTouchInterceptor(new OutsideTouchListener(this));
		attachmentPopup.setOnDismissListener(createDismissListener());

		// the popup is shown right below the title panel
		Rect titleRect = new Rect();
		// The popup is placed at x 0 and at the title panel's bottom edge in screen coordinates,
		// so it sits just under the title bar.
		titlePanelLayout.getGlobalVisibleRect(titleRect);
		int posY = titleRect.bottom;
		Logger.info("Contacts: clicked at x,y: 0 , " + posY);
		attachmentPopup.showAtLocation(btnSendButton, Gravity.NO_GRAVITY, 0, posY);
	}

	protected void dismissPopup() {
		// Assumes showAttachmentPopup has already run; with no popup yet this throws a
		// NullPointerException.
		attachmentPopup.dismiss();
	}

	protected void checkAttachmentIntent(Intent intent) {
		if (intent != null) {
			// The flag is remembered because setupAttachmentButtons later reads it to block audio
			// and video.
			hasAttachmentExtra = intent.getBooleanExtra("EXTRA_ATTACHMENT", false);
			if (hasAttachmentExtra) {
				showAttachmentPopupDelayed();
			}
		}
	}

	/**
	 * Posting to messagesLayout defers the popup until the view's queued work runs, so it is not
	 * shown in the middle of creation.
	 */
	private void showAttachmentPopupDelayed() {
		DelayedClickRunnable mRunner = new DelayedClickRunnable(this);
		messagesLayout.post(mRunner);
	}

	private void setupAttachmentButtons(final Context context, final PopupWindow window, View popupView) {
		ImageView btnGallery = (ImageView) popupView.findViewById(R.id.messages_attachment_gallery);
		ImageView btnAudio = (ImageView) popupView.findViewById(R.id.messages_attachment_record_audio);
		ImageView btnPhoto = (ImageView) popupView.findViewById(R.id.messages_attachment_photo);
		ImageView btnVideo = (ImageView) popupView.findViewById(R.id.messages_attachment_record_video);
		ImageButton btnLocation = (ImageButton) popupView.findViewById(R.id.messages_attachment_send_locations);
		View realTimeLocationSpacer = popupView.findViewById(R.id.messages_attachment_send_locations_spacer);
		// The location button and its spacer are always shown.
		setButtonsVisibility(btnLocation, realTimeLocationSpacer, View.VISIBLE);
		btnLocation.setOnClickListener(new ActionClickListener(this));
		btnGallery.setOnClickListener(new AttachGalleryClickListener(this));

		// When the screen was opened with EXTRA_ATTACHMENT, audio and video share a
		// NotAllowedClickListener; gallery, photo and location work either way.
		if (!hasAttachmentExtra) {
			btnAudio.setOnClickListener(new AttachAudioClickListener(this));
			btnVideo.setOnClickListener(new VideoAttachClickListener(this));
		} else {
			NotAllowedClickListener notAllowedListener = new NotAllowedClickListener(this);
			btnAudio.setOnClickListener(notAllowedListener);
			btnVideo.setOnClickListener(notAllowedListener);
		}
		btnPhoto.setOnClickListener(new PhotoAttachClickListener(this));
	}

	private void setButtonsVisibility(ImageButton button, View spacer, int visibility) {
		button.setVisibility(visibility);
		spacer.setVisibility(visibility);
	}

	protected void configurePopup(PopupWindow window) {
		// A PopupWindow needs a background drawable for outside touches and the back key to
		// dismiss it, so an empty BitmapDrawable is set alongside focus and outside touch.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setAnimationStyle(R.style.attachments_animation);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
	}

	protected PopupWindow.OnDismissListener createDismissListener() {
		return new PopupDismissListener(this);
	}

	final void setEmotPickerVisible(boolean visible) {
		emotIconsPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
		updateEmotToggleIcon(visible);
	}

	private void updateEmotToggleIcon(boolean emoticonPickerVisible) {
		// The icon shows the action a tap will take: the "off" icon while the picker is open, the
		// "on" icon while it is hidden.
		int emotPickerIcon = (emoticonPickerVisible ? R.drawable.ic_emot_picker_off : R.drawable.ic_emot_picker_on);
		emotToggleButton.setImageResource(emotPickerIcon);
	}

	/**
	 * Resource id 0 hides the message area; any other id shows that string.
	 */
	protected void showMessageRes(int resId) {
		if (resId == 0) {
			setMessageViewVisible(false);
			messageTextView.setVisibility(View.GONE);
		} else {
			setMessageViewVisible(true);
			messageTextView.setVisibility(View.VISIBLE);
			messageTextView.setText(resId);
		}
	}

	/**
	 * null hides the message area; the text is set either way, so null also clears it.
	 */
	protected void showMessage(String message) {
		if (message == null) {
			setMessageViewVisible(false);
			messageTextView.setVisibility(View.GONE);
		} else {
			setMessageViewVisible(true);
			messageTextView.setVisibility(View.VISIBLE);
		}
		messageTextView.setText(message);
	}

	protected void setMessageViewVisible(boolean visible) {
		if (visible) {
			messageViewFrame.setVisibility(View.VISIBLE);
		} else {
			messageViewFrame.setVisibility(View.GONE);
		}
	}

	protected void setListVisibility(int visibility) {
		getListView().setVisibility(visibility);
	}

	/**
	 * Only rows on screen are touched; the child index is position minus the first visible
	 * position, so with first 10 and position 12 the third child is updated. DONE triggers a full
	 * notify so the row is rebuilt; other values update the row's progress bar directly. The row's
	 * tag must be a ViewHolder.
	 */
	final void updateProgress(int position, int progress) {
		int first = getListView().getFirstVisiblePosition();
		int last = getListView().getLastVisiblePosition();
		Logger.info(String.format("first visible pos %d,  last %d, index %d, progressVal: %d", first, last, position, progress));
		if (first <= position && last >= position) {
			Logger.info("zzz w zakresie!");
			if (progress == AttachmentInfo.DONE.intValue()) {
				adapter.notifyDataSetChanged();
			} else {
				ViewHolder mViewHolder = (ViewHolder) getListView().getChildAt(position - first).getTag();
				mViewHolder.attachmentProgress.setVisibility(View.VISIBLE);
				mViewHolder.attachmentProgress.setProgress(progress);
			}
		} else {
			Logger.info("zzz poza zakresem");
		}
	}

	@Override
	public void onEmotIconPicked(final Emoticon emoticon) {
		Logger.debug("MessagesActivity onEmotIconPicked: " + emoticon);
		int selectionStart = messageInput.getSelectionStart();
		int selectionEnd = messageInput.getSelectionEnd();
		String text = emoticon.getText() + " ";
		messageInput.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), text, 0,
				text.length());
	}

	final boolean isEmotPickerVisible() {
		return emotIconsPicker.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (attachmentPopup != null) {
			attachmentPopup.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return early, so neither contactProvider nor super sees
		// them.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:

			Uri attachment = data.getData();
			String attachmentPath = attachment.toString();

			// Content URIs from the documents and photos providers are kept as they are; others
			// are resolved to a file path, and an unresolvable path shows the wrong-provider toast
			// without processing.
			if (!attachmentPath.startsWith("content://com.android.providers.media.documents")
					&& !attachmentPath.startsWith("content://com.google.android.apps.photos.content")) {
				String path = getAttachmentPath(attachment);
				if (StringUtils.isEmpty(path)) {
					showWrongProviderError();
					break;
				}
				attachmentPath = toFileUri(path);
			}
			attachmentUri = Uri.parse(attachmentPath);
			if (StringUtils.isEmpty(attachmentUri.toString())) {
				attachmentUri = data.getData();
			}
			Logger.info("Messages attachment path: " + attachmentUri.getPath());
			processAttachment();
			break;

		case REQUEST_CODE_TAKE_VIDEO:
			String path = null;
			// On the device-specific path the camera was given videoUri as its output, so that
			// path is used; otherwise the returned URI is resolved through MediaStore.
			if (DeviceInfo.isNexusPhone() && videoUri != null) {
				path = videoUri.getPath();

			} else {
				path = getAttachmentPath(data.getData());
			}
			Logger.info("BaseMessage activity result code: " + requestCode + "data: " + path);
			if (!StringUtils.isEmpty(path)) {
				sendMediaMessage(path, MessageType.VIDEO_MESSAGE);
			} else {
				showToast("Error getting attachment path");
			}
			break;

		// attachPhoto already pointed attachmentUri at the camera's output file, so no intent data
		// is needed here.
		case REQUEST_CODE_TAKE_PHOTO:
			processAttachment();
			break;

		case REQUEST_CODE_AUDIO:
			// The recorder returns the saved file path in the "path" extra.
			String audioPath = data.getStringExtra("path");
			Logger.info("Message activity result code: " + requestCode + "data: " + audioPath);
			sendMediaMessage(audioPath, MessageType.AUDIO_MESSAGE);
			break;

		case REQUEST_CODE_OPEN_MAP:
			Bundle params = data.getExtras();
			// The map result carries the marker list and zoom, which are combined into a JSON
			// array and sent as a location message.
			List latLngList = (List) params.get("intent_markers");
			float zoomLevel = params.getFloat("intent_zoom");
			sendLocation(LocationTracker.buildMarkerArray(latLngList, zoomLevel));
			break;

		case REQUEST_CODE_CROP_FROM_TMPIMG:
			Uri photo = data.getData();
			if (cropPending && !VippieApplication.getSipManager().isLoggedIn()) {
				startAttachmentLoad(data);
			} else {
				sendImageFromUri(photo);
			}
			break;

		default:
			// Unknown codes go to the contact panel; when it handles one, onAttachmentHandled runs
			// and super is skipped.
			if (contactProvider.handleActivityResult(requestCode, resultCode, data)) {
				onAttachmentHandled();
				return;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With no data nothing happens; otherwise ShareActionHelper processes the intent, with
	 * ImageAttachmentSender as the receiver of its result.
	 */
	private void startAttachmentLoad(Intent data) {
		if (data != null) {
			attachmentLoader = new ShareActionHelper(BaseMessageActivity.this, new ImageAttachmentSender(BaseMessageActivity.this,
					data));
			attachmentLoader.handleShareIntent(data);
		}
	}

	private String toFileUri(String path) {
		if (!path.startsWith("file://")) {
			return "file://" + path;
		}
		return path;
	}

	/**
	 * Only the URI's path is kept, and it is sent as an image attachment.
	 */
	protected void sendImageFromUri(Uri uri) {
		Logger.info("ChatMessageActivity: On crop from camera result");
		String picPath = uri.getPath();
		sendMediaMessage(picPath, MessageType.IMAGE_MESSAGE);
	}

	/**
	 * The subclass recipient is preferred; otherwise the address gets the protocol scheme. With
	 * neither, no notification is sent.
	 */
	protected void sendTypingNotification(boolean typing) {
		if (!StringUtils.isEmpty(getRecipient())) {
			typingNotifier.resolveAddress(getRecipient(), typing);
		} else {
			if (address != null) {
				String normalizedCallee = withProtocolPrefix(address);
				typingNotifier.resolveAddress(normalizedCallee, typing);
			}
		}
	}

	/**
	 * Rows that auto-load are treated as attachments and re-sent by media type, with the text for
	 * locations (type 3) and the file path for the rest; other messages are unescaped and re-sent
	 * as text through type -1.
	 */
	private void openMessageAttachment(CallEntry message) {
		int type = -1;
		String messageText = null;
		ListContext cont = new ListContext(BaseMessageActivity.this, handler, getAdapter());
		AttachmentItemListener row = MessageFactory.create(message, cont);
		if (row.shouldAutoLoad()) {
			BaseAttachmentRow attachmentRow = (BaseAttachmentRow) row;
			type = attachmentRow.getMediaType();

			// location attachments carry their payload in the message text
			if (attachmentRow.getMediaType() == 3) {
				messageText = attachmentRow.getMessage().getText();
			} else {
				messageText = attachmentRow.getFile().getPath();
			}
		} else {
			messageText = TildeEscaper.unescape(message.getText());
		}

		sendAttachment(type, messageText);
	}

	/**
	 * Deletes by protocol and id from the store; any failure is only logged, and nothing in the
	 * visible list is changed here.
	 */
	private void deleteMessage(CallEntry message) {
		long id = message.getId();
		try {
			MessageStore storage = VippieApplication.getMessageStore();
			storage.delete(message.getProtocol(), id);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Opens Main with ACTION_SEND and the same extras that handleSharedIntent reads, so the chosen
	 * chat re-sends the item through sendAttachment.
	 */
	private void forwardMessage(CallEntry message) {

		Intent intent = new Intent(BaseMessageActivity.this, Main.class);
		intent.setAction(Intent.ACTION_SEND);

		ListContext cont = new ListContext(BaseMessageActivity.this, handler, getAdapter());
		AttachmentItemListener row = MessageFactory.create(message, cont);

		if (row.shouldAutoLoad()) {
			BaseAttachmentRow attachmentRow = (BaseAttachmentRow) row;
			String forwardedUri = (attachmentRow.getMediaType() == 3) ? attachmentRow.getMessage()
					.getText() : attachmentRow.getFile().getPath();

			intent.putExtra("extra_stream_forward", forwardedUri);
			intent.putExtra("extra_stream_attachment_type", attachmentRow.getMediaType());

		} else {
			intent.putExtra("extra_stream_forward", message.getText());
			intent.putExtra("extra_stream_attachment_type", -1);

		}
		startActivity(intent);
	}

	/**
	 * Each call starts a new LoadMessagesThread; the optional loading text is shown before the
	 * thread starts.
	 */
	final void loadMessages(int type, String login, boolean showLoadingMessage) {
		if (showLoadingMessage) {
			showMessageRes(R.string.msg_loading);
		}
		new LoadMessagesThread(this, type, login).start();
	}

	/**
	 * Becoming active flushes a notify that refreshAdapter deferred while inactive.
	 */
	final synchronized void setActive(boolean active) {
		this.active = active;
		if (active && pendingNotify) {
			refreshAdapter(false);
		}
	}

	/**
	 * If a load is running, the request is only recorded; otherwise the loading flag is taken and
	 * a stop-typing notification is sent. This method does not itself start a load thread.
	 */
	final void requestReload() {
		synchronized (this) {
			if (loading) {
				pendingReload = true;
			} else {
				loading = true;
				pendingReload = false;
				sendTypingNotification(false);
			}
		}
	}

	private void finishLoading() {
		synchronized (this) {
			loading = false;
		}
	}

	/**
	 * Called under the same lock; Java locks are reentrant, so the nested requestReload does not
	 * deadlock.
	 */
	private void reloadIfPending() {
		synchronized (this) {
			if (pendingReload) {
				requestReload();
			}
		}
	}

	/** A load has been shown: the next reload may start, and one asked for meanwhile starts now. */
	final void onMessagesLoaded() {
		// The order matters: loading must be cleared first, or the replayed request would just set
		// pendingReload again. Example: a request arrives during a load, then onMessagesLoaded
		// clears loading and the replay sets it again.
		finishLoading();
		reloadIfPending();
	}

	/**
	 * force bypasses the active check; otherwise an inactive screen only records pendingNotify.
	 */
	final synchronized void refreshAdapter(boolean force) {
		if (!force && !active) {
			pendingNotify = true;
		} else {
			pendingNotify = false;
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Marks incoming (direction 0) unacknowledged entries as acknowledged, saving each one
	 * separately. The raw messages list must hold CallEntry objects.
	 */
	private void markUnreadAsRead() {
		for (CallEntry entry : (List<CallEntry>) messages) {
			if (entry.getDirection() == 0 && !entry.isAcknowledged()) {
				entry.setAcknowledged(true);
				messageStorage.save(entry);
			}
		}
	}

	/**
	 * Protocol 0 gets the sip scheme and 1 the xmpp scheme; any other protocol leaves the address
	 * unchanged.
	 */
	private String withProtocolPrefix(String address) {
		switch (getProtocol()) {
		case 0:
			address = SipAddressUtils.addScheme("sip", address);
			break;
		case 1:
			address = SipAddressUtils.addScheme("xmpp", address);
			break;
		}
		return address;
	}

	protected String getMessageText() {
		return messageInput.getText().toString();
	}

	protected final void showToast(String error) {
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every send builds its message from the subclass's SIP URI and protocol and passes
	 * getSendCallback() as the transport.
	 */
	protected void sendTextMessage(String message) {
		messageSender.dispatch(new BaseMessage(message, getSipUri(), MessageType.ON_NET_TEXT_MESSAGE, getProtocol()), getSendCallback());
	}

	protected void sendMessage(String message, MessageType messageType) {
		messageSender.dispatch(new BaseMessage(message, getSipUri(), messageType, getProtocol()), getSendCallback());
	}

	protected void sendMediaMessage(String path, MessageType messageType) {
		messageSender.dispatch(new AttachmentMessage(path, getSipUri(), messageType, getProtocol()), getSendCallback());
	}

	protected void sendForwardMessage(String message, String sipUri) {
		// The forward variant adds an explicit target URI and uses dispatchAsync instead of
		// dispatch.
		messageSender.dispatchAsync(new BaseMessage(message, getSipUri(), MessageType.ON_NET_TEXT_MESSAGE, getProtocol(), sipUri),
				getSendCallback());
	}

	private void sendLocation(JSONArray latLngList) {
		// The JSON is encoded before sending; if encoding fails, only a warning is logged and
		// nothing is sent.
		try {
			String message = LocationTracker.encodeLocationMessage(latLngList);
			sendMessage(message, MessageType.LOCATION_MESSAGE);
		} catch (UnsupportedEncodingException e) {
			Logger.logWarning("BaseMessageActivity cannot encode JSON location to base64");
		}
	}

	@Override
	public void onSipInfo(SipUri callee, String info) {
	}

	private void setupFocusListener() {
		messageInput.setOnFocusChangeListener(new InputFocusListener(this));
	}

	private void setupEditorActionListener() {
		messageInput.setOnEditorActionListener(new EditorActionListener(this));
	}

	/**
	 * Reacts only to changes: repeated calls with the same value do not call onTypingChanged
	 * again.
	 */
	final void setTyping(final boolean enabled) {
		if (!typing && enabled) {
			Logger.info("MessagesActivity: start typing");
			typing = true;
			onTypingChanged(true);
		} else if (typing && !enabled) {
			Logger.info("MessagesActivity: stop typing");
			typing = false;
			onTypingChanged(false);
		}
	}

	protected abstract void onTypingChanged(boolean typing);

	protected abstract int getProtocol();

	public abstract MessageTransport getSendCallback();

	public abstract String getDomain();

	public abstract ContactInputPanel createContactProvider();

	public abstract MessagesListAdapter createAdapter();

	protected void callFromMessage(CallEntry entry) {
		startCall(entry.getNumber());
	}

	/**
	 * Needs a domain and a non-empty login; logins starting with "int" go through callUri, others
	 * through the other call path. The URI is disposed right after the call is handed off.
	 */
	private void startCall(String login) {
		if (getDomain() != null && !StringUtils.isEmpty(login)) {
			SipUri uri = SipUri.create(login, "", getDomain(), "");

			if (login.startsWith("int")) {
				VippieApplication.callUri(this, uri);
			} else {
				VippieApplication.placeVippieCall(this, uri, true);
			}
			uri.dispose();
		}
	}

	/**
	 * Same checks as startCall, but a non-"int" login is called with the given call mode.
	 */
	protected void startCallWithType(String login, int type) {
		if (getDomain() != null && !StringUtils.isEmpty(login)) {
			SipUri uri = SipUri.create(login, "", getDomain(), "");

			if (login.startsWith("int")) {
				VippieApplication.callUri(this, uri);
			} else {
				VippieApplication.callWithMode(this, uri, type);
			}
			uri.dispose();
		}
	}

	protected abstract SipUri getSipUri();

	/**
	 * Queries the MediaStore DATA column of the URI; any failure (null cursor, missing column, no
	 * row) is logged and "" is returned, which callers treat as unresolvable. The cursor is
	 * unmanaged and closed here, so the activity does not requery or close it later.
	 */
	public String getAttachmentPath(Uri intent) {
		String out = "";
		try {
			Logger.info("MessagesActivity: checking attachment path: " + intent);

			String[] mediaData = { MediaColumns.DATA };

			Cursor cursor = managedQuery(intent, mediaData, null, null, null);
			stopManagingCursor(cursor);

			int idx = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			cursor.moveToFirst();

			out = cursor.getString(idx);
			Logger.info("MessagesActivity: checking attachment path resutl : " + out);

			cursor.close();
		} catch (Exception e) {
			Logger.logError("MessagesActivity: error obtaining attachment path ", e);
		}
		return out;
	}

	final void attachPhoto() {

		Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed temporary file; saveBitmap deletes it after the scaled copy
		// is sent.
		attachmentUri = Uri.fromFile(new File(StorageUtils.getBasePath(), "tmp_sms_img.jpg"));
		photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, attachmentUri);

		try {
			startActivityForResult(photoIntent, REQUEST_CODE_TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	final void openAudio() {

		Intent recordAudio = new Intent(getApplicationContext(), AudioRecordActivity.class);

		String UniqueATTName = AttachmentInfo.generateFileName();
		// The recorder gets a 30 limit and a unique .3gp path under attachments/, and returns that
		// path in the result.
		recordAudio.putExtra("durationLimit", 30);
		recordAudio.putExtra("fileSavePath", Uri.fromFile(new File(StorageUtils.getPath("attachments/"), UniqueATTName
				+ ".3gp")).getPath());
		startActivityForResult(recordAudio, REQUEST_CODE_AUDIO);
	}

	final void attachVideo() {

		Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Only on the device-specific path is the output location given, and videoUri keeps it for
		// onActivityResult.
		if (DeviceInfo.isNexusPhone()) {
			Logger.info("MessagesActivity: special case for google Nexus video capture");
			videoUri = createMediaFileUri(2);
			videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
		}
		// EXTRA_DURATION_LIMIT is in seconds, so capture stops after 10 seconds.
		videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
		startActivityForResult(videoIntent, REQUEST_CODE_TAKE_VIDEO);
	}

	/**
	 * Each call picks a new unique .jpg target under attachments/, gets the image object for
	 * attachmentUri, applies its rotation, then scales, saves and sends it. When no image or
	 * bitmap is obtained, nothing is sent.
	 */
	private void processAttachment() {
		System.gc();

		String UniqueATTName = AttachmentInfo.generateFileName();
		photoUri = Uri.fromFile(new File(StorageUtils.getPath("attachments/"), UniqueATTName + ".jpg"));
		Bitmap x = null;
		ContentResolver cr = getContentResolver();

		com.android.camera.a.c_2 imageObj = ImageManager.a(cr, attachmentUri, 1).a(attachmentUri);
		if (imageObj != null) {
			applyExifRotation(imageObj);
			x = imageObj.a(true);
		}
		if (x != null) {
			x = rotateBitmap(x);
			scaleBitmap(x);
		}

	}

	/**
	 * Applies and then clears the pending matrix; with no matrix, the bitmap is returned
	 * unchanged.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap) {
		if (rotationMatrix != null) {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
			rotationMatrix = null;
		}
		return bitmap;
	}

	private void applyExifRotation(com.android.camera.a.c_2 imageObj) {
		// A nonzero result is used as degrees for postRotate; zero leaves rotationMatrix
		// unchanged.
		int orientation = com.android.camera.aa.a(imageObj.a());
		if (orientation != 0) {
			rotationMatrix = new Matrix();
			rotationMatrix.postRotate(orientation);
		}
	}

	final void onActionClicked() {
		Intent mapIntent = new Intent(BaseMessageActivity.this, MapActivity.class);
		// Asks the map screen to let the user place markers; its result comes back as
		// REQUEST_CODE_OPEN_MAP.
		mapIntent.putExtra("intent_markers", true);
		startActivityForResult(mapIntent, REQUEST_CODE_OPEN_MAP);
	}

	final void openGallery() {
		Intent intent = new Intent();
		try {

			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// A chooser limited to image types; the picked URI is handled under
			// REQUEST_CODE_PICK_IMAGE.
			startActivityForResult(Intent.createChooser(intent, "Complete action using"), REQUEST_CODE_PICK_IMAGE);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only type 2 yields a URI: a file named VID_ plus a yyyyMMdd_HHmmss timestamp and .mp4,
	 * inside SMW_VIDEO under the public Movies directory. If that directory cannot be created, or
	 * the type is different, the result is null.
	 */
	public Uri createMediaFileUri(int type) {
		if (Environment.getExternalStorageState() != null) {
			File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SMW_VIDEO");
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Logger.info("MessageAttachment failed to create directory");
					return null;
				}
			}

			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

			// only video files are supported
			if (type == 2) {
				return Uri.fromFile(new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4"));
			}
		}
		return null;
	}

	protected void adjustSoftInput() {
		try {
			// Any failure to change the window's soft-input mode is logged, and the keyboard is
			// simply not forced open.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch (Exception e) {
			Logger.logError("Problem showing keyboard, will not show", e);
		}
	}

	protected boolean isConnected() {
		// The check fails only when SIP is not registered and calling is also disabled; the error
		// toast is then posted through handler.
		if (!VippieApplication.getSipManager().isRegistered() && !VippieApplication.isCallingEnabled()) {
			handler.post(new ConnectionErrorToast(this));
			return false;
		}
		return true;
	}

	protected final RelativeLayout getTitlePanel() {
		return titlePanelLayout;
	}

	@Override
	public void onProgressChanged(Long messageDBId, int progress) {
		// Progress is ignored while the list is empty; otherwise the row position is found by
		// database id and handed, with the progress value, to DeferredInvokeRunnable on the UI
		// thread.
		int adapterCount = getAdapter().getCount();
		if (adapterCount > 0) {
			Logger.info("zzz onProgressChanged: adapterCount" + adapterCount);
			int mPosition = getAdapter().getPositionById(messageDBId);
			runOnUiThread(new DeferredInvokeRunnable(this, mPosition, progress));
		}
	}

	@Override
	public void onResult(boolean result) {
		// On success the last sent message is marked sent, stamped with the current time, saved
		// and followed by a reload; a false result changes nothing.
		CallEntry msg = lastMessageProvider.getContact();
		if (msg != null) {
			if (result) {
				msg.setSent(true);
				msg.setTimestamp(Calendar.getInstance().getTime());
				messageStorage.save(msg);
				requestReload();
			}
		}
	}

	protected abstract String getRecipient();

	protected abstract String getTitleText();

	protected abstract void onLoadComplete();

	protected abstract void onAttachmentHandled();

	private void showWrongProviderError() {
		Toast.makeText(context, getString(R.string.wrong_image_provider), Toast.LENGTH_SHORT).show();
	}

}
