package com.design.urdu.keyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.design.urdu.keyboard.activity.KeyboardSettingActivity;
import com.design.urdu.keyboard.activity.KeyboardUrduActivity;
import com.design.urdu.keyboard.activity.KeypadShowingTheme;
import com.example.sst.urdukeyboard.R;

import java.io.File;

/**
 * The input method: a suggestion strip above a ShowUrduKeyboard showing the Urdu letters, the
 * English letters or the digits and symbols, committing what the keys say to the focused field.
 */
public class DesignKeypad extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/** Caps for the English letters; shift turns it on for one letter, then locks it, then off. */
	public static boolean caps = false;
	/** The automatic capital at the start of a sentence, while KeyboardConstant.isCapsOn. */
	public static boolean newcapital = false;
	/** True at rest and while caps is locked; false while caps lasts for one letter only. */
	public static boolean capsonoffflg = true;
	/** The running keyboard service. */
	public static InputMethodService ims;

	static final int KEYCODE_SYMBOLS = -6003;
	static final int KEYCODE_LETTERS = -2830;
	static final int KEYCODE_LANGUAGE = -978903;
	static final int KEYCODE_SETTINGS = -97255;
	static final int KEYCODE_THEMES = -99255;

	static final int MAX_SUGGESTIONS = 8;
	// How far back the word before the cursor is looked for.
	static final int MAX_WORD_LENGTH = 48;
	static final int VIBRATE_MS = 30;

	ShowUrduKeyboard kv;
	View suggestionScroll;
	LinearLayout suggestionStrip;

	@Override
	public void onCreate() {
		super.onCreate();
		ims = this;
		KeyboardConstant.setStaticVariable(getApplicationContext());
		// Even when a screen has loaded a list already: it may be another language's.
		loadDictionary();
	}

	/**
	 * KeyboardUrduActivity loads the dictionary of KeyboardConstant.CurrentLang in the background.
	 */
	private void loadDictionary() {
		Intent intent = new Intent(getApplicationContext(), KeyboardUrduActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public View onCreateInputView() {
		View view = getLayoutInflater().inflate(R.layout.keyboard_main, null);
		suggestionScroll = view.findViewById(R.id.suggestion_scroll);
		suggestionStrip = (LinearLayout) view.findViewById(R.id.suggestion_strip);
		kv = (ShowUrduKeyboard) view.findViewById(R.id.keyboard_view);
		kv.setOnKeyboardActionListener(this);
		kv.setKeyboard(makeKeyboard(lettersLayout()));
		// ShowUrduKeyboard's long-press popup is shown over this view.
		KeyboardConstant.commonView = view;
		return view;
	}

	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		// A new keyboard each time, so a height chosen in the settings meanwhile applies.
		showKeyboard(lettersLayout());
		kv.tmpic = getCurrentInputConnection();
		KeyboardConstant.showsugg = KeyboardConstant.isSuggestionView;
		suggestionScroll.setVisibility(KeyboardConstant.showsugg ? View.VISIBLE : View.GONE);
		suggestionStrip.removeAllViews();
		updateNewCapital();
		File image = new File(getFilesDir(), "keyboard_image.png");
		if (image.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
			if (bitmap != null) {
				KeyboardConstant.commonView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			}
		}
	}

	private int lettersLayout() {
		return KeyboardConstant.CurrentLang == 0 ? R.xml.keyboard_urdu : R.xml.keyboard_english;
	}

	/**
	 * The layouts give key heights as fractions of the keyboard height: the one chosen in the
	 * settings, or keyboard_height until one is chosen.
	 */
	private Keyboard makeKeyboard(int layout) {
		int height = KeyboardConstant.DynamicKeyboardHeight;
		if (height == -1) {
			height = (int) getResources().getDimension(R.dimen.keyboard_height);
		}
		return new Keyboard(this, layout, 0, getResources().getDisplayMetrics().widthPixels, height);
	}

	private void showKeyboard(int layout) {
		kv.setKeyboard(makeKeyboard(layout));
		kv.setShifted(caps);
		// ShowUrduKeyboard.invalidate reapplies the font and the theme's key text colour.
		kv.invalidateAllKeys();
	}

	/**
	 * newcapital is set where the field asks for a capital at the cursor, e.g. at the start of a
	 * sentence in a field with TYPE_TEXT_FLAG_CAP_SENTENCES.
	 */
	private void updateNewCapital() {
		InputConnection ic = getCurrentInputConnection();
		EditorInfo ei = getCurrentInputEditorInfo();
		newcapital = KeyboardConstant.isCapsOn && ic != null && ei != null && ei.inputType != InputType.TYPE_NULL
				&& ic.getCursorCapsMode(ei.inputType) != 0;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				CharSequence selected = ic.getSelectedText(0);
				if (TextUtils.isEmpty(selected)) {
					ic.deleteSurroundingText(1, 0);
				} else {
					ic.commitText("", 1);
				}
				showHints(primaryCode, ic);
				break;

			case Keyboard.KEYCODE_SHIFT:
				// off -> caps for one letter -> caps lock -> off
				if (!caps) {
					caps = true;
					capsonoffflg = false;
				} else if (!capsonoffflg) {
					capsonoffflg = true;
				} else {
					caps = false;
				}
				kv.setShifted(caps);
				break;

			case Keyboard.KEYCODE_DONE:
				// The field's editor action, or a new line when it has none.
				sendKeyChar('\n');
				break;

			case 32:
				ic.commitText(" ", 1);
				showHints(primaryCode, ic);
				break;

			case KEYCODE_LANGUAGE:
				KeyboardConstant.CurrentLang = KeyboardConstant.CurrentLang == 0 ? 1 : 0;
				KeyboardConstant.flg_lang_change = KeyboardConstant.CurrentLang;
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putInt("CurrentLang", KeyboardConstant.CurrentLang).commit();
				loadDictionary();
				suggestionStrip.removeAllViews();
				showKeyboard(lettersLayout());
				break;

			case KEYCODE_SYMBOLS:
				showKeyboard(R.xml.keyboard_symbols);
				break;

			case KEYCODE_LETTERS:
				showKeyboard(lettersLayout());
				break;

			case KEYCODE_SETTINGS:
				openScreen(KeyboardSettingActivity.class, "backflg");
				break;

			case KEYCODE_THEMES:
				openScreen(KeypadShowingTheme.class, "flgbool");
				break;

			default:
				int code = primaryCode;
				if (caps || newcapital) {
					code = Character.toUpperCase(code);
				}
				ic.commitText(new String(Character.toChars(code)), 1);
				if (!capsonoffflg) {
					caps = false;
					capsonoffflg = true;
					kv.setShifted(caps);
				}
				showHints(primaryCode, ic);
				break;
		}
		updateNewCapital();
	}

	/**
	 * Opened from the keyboard in a new task; the flag makes the screen's back open the home
	 * screen.
	 */
	private void openScreen(Class<?> screen, String backExtra) {
		Intent intent = new Intent(getApplicationContext(), screen);
		intent.putExtra(backExtra, true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void showHints(int primaryCode, InputConnection ic) {
		if (KeyboardConstant.showsugg) {
			showhintnewkeyboard(primaryCode, ic);
		}
	}

	/** The characters before the cursor back to the last white space. */
	private String wordBeforeCursor(InputConnection ic) {
		CharSequence before = ic.getTextBeforeCursor(MAX_WORD_LENGTH, 0);
		if (before == null) {
			return "";
		}
		int start = before.length();
		while (start > 0 && !Character.isWhitespace(before.charAt(start - 1))) {
			start--;
		}
		return before.subSequence(start, before.length()).toString();
	}

	/**
	 * Fills the suggestion strip with up to MAX_SUGGESTIONS dictionary words that start with the
	 * word before the cursor (in any case); with no word the strip is left empty. primaryCode is the
	 * key just typed; the word is read from the field itself. The words are read only once the
	 * dictionary has finished loading, as LoadingDictionaryWork fills the list from another thread.
	 */
	public void showhintnewkeyboard(int primaryCode, InputConnection ic) {
		suggestionStrip.removeAllViews();
		String word = wordBeforeCursor(ic);
		if (word.length() == 0 || !KeyboardConstant.dictionaryisLoad) {
			return;
		}
		int padding = KeyboardConstant.DpToPx(this, 10);
		int shown = 0;
		for (final String suggestion : KeyboardConstant.SuggestionWords) {
			if (shown == MAX_SUGGESTIONS) {
				break;
			}
			if (suggestion.length() < word.length() || !suggestion.regionMatches(true, 0, word, 0, word.length())) {
				continue;
			}
			TextView tv = new TextView(this);
			tv.setText(suggestion);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, KeyboardConstant.suggestiontextsize);
			tv.setTextColor(Color.parseColor(KeyboardConstant.tmpthemeTextColor[KeyboardConstant.selectedThemeNo]));
			if (KeyboardConstant.CurrentLang == 0) {
				tv.setTypeface(kv.fontstyle);
			}
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(padding, 0, padding, 0);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickSuggestion(suggestion);
				}
			});
			suggestionStrip.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			shown++;
		}
	}

	/** Replaces the word before the cursor with the suggestion and a space. */
	private void pickSuggestion(String suggestion) {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null) {
			return;
		}
		String word = wordBeforeCursor(ic);
		ic.beginBatchEdit();
		ic.deleteSurroundingText(word.length(), 0);
		ic.commitText(suggestion + " ", 1);
		ic.endBatchEdit();
		suggestionStrip.removeAllViews();
		updateNewCapital();
	}

	@Override
	public void onPress(int primaryCode) {
		if (KeyboardConstant.isSoundOn) {
			int effect = AudioManager.FX_KEYPRESS_STANDARD;
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				effect = AudioManager.FX_KEYPRESS_DELETE;
			} else if (primaryCode == 32) {
				effect = AudioManager.FX_KEYPRESS_SPACEBAR;
			} else if (primaryCode == Keyboard.KEYCODE_DONE) {
				effect = AudioManager.FX_KEYPRESS_RETURN;
			}
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(effect, KeyboardConstant.mFxVolume);
		}
		if (KeyboardConstant.isVibrateOn) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
		}
		if (KeyboardConstant.isPreviewEnabled) {
			// Only keys with a label have a preview; the icon keys have none.
			for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
				if (key.codes[0] == primaryCode && key.label != null) {
					kv.showPreviewPopup(primaryCode, key);
					break;
				}
			}
		}
	}

	@Override
	public void onRelease(int primaryCode) {
		kv.dismissPreviewPopup();
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(text, 1);
		}
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
