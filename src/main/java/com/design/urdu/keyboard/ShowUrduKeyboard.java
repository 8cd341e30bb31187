/*
 * Draws an Android keyboard whose key labels are painted by this view, and manages the one popup
 * held in KeyboardConstant.popup, which is either a long-press panel of variant characters or a
 * single-key preview. init sets the paint's typeface and colour from KeyboardConstant, and
 * invalidate reruns it before each redraw. onDraw refreshes keys, which onLongPress later
 * searches. A long press opens the variant panel, commits a character at once through tmpic, or is
 * left to the base view; it toggles KeyboardConstant.deleteFlg, which dismissPreviewPopup resets.
 * tmpic must refer to the current input connection before any text is committed, and nothing in
 * this class assigns it.
 */
package com.design.urdu.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sst.urdukeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keyboard view that draws its own key labels and shows key preview popups.
 */
public class ShowUrduKeyboard extends KeyboardView {
	/**
	 * Used to inflate popup layouts and read resources for them.
	 */
	Context context;
	/**
	 * Key code passed to showhintnewkeyboard by panel buttons a to g; the listeners read it when
	 * clicked, not when created.
	 */
	int hintCode;
	/**
	 * Refreshed on every onDraw, so onLongPress searches the key list from the most recent draw.
	 */
	List<Keyboard.Key> keys = null;
	List<Keyboard.Key> totalkey = null;
	int touchX = 0;
	int touchY = 0;
	boolean chkflg;
	/**
	 * Loaded only when CurrentLang is 0; then applied to the paint, the panel buttons and the
	 * single-key preview.
	 */
	Typeface fontstyle = null;
	Paint newpaint = new Paint(); // paint object of canvas
	/**
	 * Holds the last panel button assigned in showLongPressPreviewPopup, which is buttonj;
	 * buttonj's listener commits this field's text.
	 */
	Button button;

	/* array which contains the charset unicode of special charcter */
	String[] charcodeschk = { "32", "33", "34", "35", "36", "37", "38", "39",
			"40", "41", "42", "43", "44", "45", "46", "47", "48", "49", "50",
			"51", "52", "53", "54", "55", "56", "57", "58", "59", "63", "64",
			"126", "177", "215", "247", "8226", "176", "96", "180", "123",
			"125", "163", "169", "8364", "94", "174", "165", "91", "93", "95",
			"161", "60", "62", "162", "124", "92", "191", "8230", "2309",
			"2310", "2311", "2312", "2313", "2314", "2315", "2316", "2317",
			"2318", "2319", "2320", "2321", "2322", "2323", "2324", "2305",
			"2306", "2307", "2364", "2373", "2377", "2381", "2384", "2400",
			"2401", "2406", "2407", "2408", "2409", "2410", "2411", "2412",
			"2413", "2414", "2415" };

	/**
	 * List form of charcodeschk so onLongPress can test a key code with contains on its decimal
	 * string; for example code 48 becomes "48", is found, and is committed directly rather than
	 * opening the variant panel.
	 */
	ArrayList<String> comparecode = new ArrayList<String>(
			Arrays.asList(charcodeschk));
	int[] previewBackgrounds = { R.drawable.preview_bg,R.drawable.preview_bg1,R.drawable.preview_bg2,
            R.drawable.preview_bg3,R.drawable.preview_bg4,R.drawable.preview_bg5, R.drawable.preview_bg6 };
	/**
	 * One preview layout per theme, indexed by KeyboardConstant.selectedThemeNo in function_popup,
	 * so that index must be 0 to 6 there.
	 */
	int[] previewLayouts = {R.layout.content_show_key1,R.layout.content_show_key11,R.layout.content_show_key2,
            R.layout.content_show_key3,R.layout.content_show_key4,R.layout.content_show_key5,
            R.layout.content_show_key6};

	int[] keyboardkeybg = { R.drawable.key_bg_xml,R.drawable.key_bg_xml1,R.drawable.key_bg_xml2,
            R.drawable.key_bg_xml3,R.drawable.key_bg_xml4,R.drawable.key_bg_xml5,R.drawable.key_bg_xml6 };
	/**
	 * Window position of this view plus the popup offsets, computed on the first showKey call and
	 * then reused; later moves of the view do not refresh it.
	 */
	int[] mOffsetInWindow = null;
	/**
	 * Added to the preview's Y position; stays 0 in this class.
	 */
	int mPreviewOffset = 0;
	/**
	 * Screen Y of this view, captured together with mOffsetInWindow and used to test whether a
	 * preview would go above the screen.
	 */
	int mWindowY;

	InputConnection tmpic;// copying the instance of inputconnection into
							// tmpic
	int mPopupPreviewOffsetX;
	int mPopupPreviewOffsetY;
	/**
	 * Key code passed to showhintnewkeyboard by panel buttons h, i and j.
	 */
	int buttonHintCode;

	/**
	 * Each constructor turns off the base view's own key preview, since this class shows its own,
	 * and calls init so the paint is ready before the first draw.
	 */
	public ShowUrduKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setPreviewEnabled(false);
		init();
	}

	public ShowUrduKeyboard(Context context) {
		super(context, null);
		this.context = context;
		setPreviewEnabled(false);
		init();
	}

	public ShowUrduKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setPreviewEnabled(false);
		init();
	}

	/**
	 * Unlike invalidate, the constructors do not catch exceptions from here, so a bad colour or
	 * missing font fails view creation.
	 */
	public void init() {
		// CurrentLang 0 loads the font from the assets folder "fonts/" plus fontfilename; any
		// other value uses the default typeface.
		if (KeyboardConstant.CurrentLang == 0) {
			fontstyle = Typeface.createFromAsset(getContext().getAssets(),
					"fonts/" + KeyboardConstant.fontfilename);
			newpaint.setTypeface(fontstyle);
		} else {
			newpaint.setTypeface(Typeface.DEFAULT);
		}
		// Centre alignment makes the x passed to drawText the middle of the text, which is why
		// onDraw passes the key's horizontal centre.
		newpaint.setTextAlign(Paint.Align.CENTER);
		// Color.parseColor throws on a malformed string. selectedThemeNo must be a valid index into
		// the theme text colours.
		newpaint.setColor(Color.parseColor( KeyboardConstant.tmpthemeTextColor[KeyboardConstant.selectedThemeNo]));
		// FILL_AND_STROKE with a thin stroke thickens glyphs slightly beyond plain fill.
		newpaint.setStrokeWidth(0.3f);
		newpaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * Re-applies the language font and theme colour to the paint, then redraws the view. Any
	 * exception from init, such as an invalid colour string, is ignored.
	 */
	@Override
	public void invalidate() {
		try {
			// Rerunning init here lets a change of language or theme reach the paint on the next
			// redraw.
			init();
		} catch (Exception e) {
		}
		super.invalidate();
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		// The base view paints key backgrounds and icons first, so labels drawn below land on top
		// of them.
		super.onDraw(canvas);
		// Assumes a keyboard has been set; getKeyboard returning null would throw here.
		keys = this.getKeyboard().getKeys();
		totalkey = this.getKeyboard().getKeys();
		for (Keyboard.Key key : keys) {
			// Keys with no label, such as icon-only keys, get nothing drawn by this loop.
			if (key.label != null) {
				// Only the default branch draws a label. Shift, done, delete, space and the
				// language key get no text from this method. Of these keys, only delete repeats
				// while held.
				switch (key.codes[0]) {
					case Keyboard.KEYCODE_SHIFT:
						key.repeatable = false;
						break;

					case Keyboard.KEYCODE_DONE:
						key.repeatable = false;
						break;

					case Keyboard.KEYCODE_DELETE:
						key.repeatable = true;
						break;

					case DesignKeypad.KEYCODE_LANGUAGE:
						key.repeatable = false;
						break;

					case 32:
						key.repeatable = false;
						break;

					default:
						key.repeatable = false;
						// "?123" and ordinary labels both use the _18sdp size; only "sym" uses
						// keysym_text_size. The size is set on the shared paint, so it carries
						// over to the next key.
						if (key.label.toString().equals("?123")) {
							newpaint.setTextSize(getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._18sdp));
						} else if (key.label.toString().equals("sym")) {
							newpaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size) );
						} else {
							newpaint.setTextSize(getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._18sdp));
						}

						String label = key.label.toString();
						// For the letters and symbols switch keys the label is only swapped when
						// flg_lang_change is 0, and their case is never changed.
						if(key.codes[0] == DesignKeypad.KEYCODE_LETTERS || key.codes[0] == DesignKeypad.KEYCODE_SYMBOLS)
						{
							if(KeyboardConstant.flg_lang_change ==0 &&  (key.codes[0] == DesignKeypad.KEYCODE_LETTERS))
							{
								label = "ا ب پ";
							}
							else if(KeyboardConstant.flg_lang_change ==0 &&  (key.label.toString().equals("?123")))
							{
								label = "number";
							}

						}
						else if (KeyboardConstant.flg_lang_change != 0
								&& DesignKeypad.caps) {
							label = label.toUpperCase();
						} else if (KeyboardConstant.flg_lang_change != 0
								&& !DesignKeypad.caps) {
							label = label.toLowerCase();
						}
						// The text baseline sits at the key's vertical centre plus
						// text_top_margin; for a key at x 0 with width 100, the text is centred at
						// x 50.
						canvas.drawText(label, key.x + (key.width / 2), key.y
								+ (key.height / 2)
								+ (int) getResources().getDimension(R.dimen.text_top_margin), newpaint);

						break;
				}

			}
		}

	}

	/**
	 * Returning true tells the base view the long press was consumed, so the key is not sent again
	 * on release. Exceptions are swallowed and fall through to the deleteFlg toggle at the end.
	 */
	@Override
	protected boolean onLongPress (Keyboard.Key key)
	{
		try {
			int keyCode = key.codes[0];
			// Closes any preview first; when a popup existed this also resets deleteFlg to false.
			dismissPreviewPopup();
			// These control and function codes have no variants, so they go straight to the
			// deleteFlg toggle below.
			if (keyCode == Keyboard.KEYCODE_SHIFT || keyCode == Keyboard.KEYCODE_DELETE
					|| keyCode == DesignKeypad.KEYCODE_LANGUAGE
					|| keyCode == Keyboard.KEYCODE_DONE || keyCode == 32
					|| keyCode == DesignKeypad.KEYCODE_LETTERS || keyCode == -2831 || keyCode == -6002
					|| keyCode == DesignKeypad.KEYCODE_SYMBOLS || keyCode == -1762 || keyCode == -1763
					|| keyCode == -97890 || keyCode == -9789001
					|| keyCode == -972550 || keyCode == -978901
					|| keyCode == -978902 || keyCode == -9789020
					|| keyCode == DesignKeypad.KEYCODE_THEMES || keyCode == DesignKeypad.KEYCODE_SETTINGS || keyCode == -5000) {
				// skip
			} else {

                // The loop only checks that a key with this code exists in the current layout; if
                // none matches, control reaches the toggle.
                for (Keyboard.Key keytmp : keys) {

                    if (keytmp.codes[0] == keyCode) {
                        // When flg_lang_change is 0, keys whose code is not in comparecode show
                        // the popup of the letter with each mark; true keeps the key from being
                        // sent on release.
                        if ((KeyboardConstant.flg_lang_change == 0)
                                && (!comparecode.contains(String.valueOf(keyCode)))) {
                            showLongPressPreviewPopup(key, keyCode);
                            // If deleteFlg was already true the loop carries on, and the toggle at
                            // the end decides the return value.
                            if (!KeyboardConstant.deleteFlg) {
                                KeyboardConstant.deleteFlg = true;
                                return true;
                            }
                        } else {
                            if (DesignKeypad.caps
                                    || DesignKeypad.newcapital) {
                                // Character.toUpperCase maps the code point; for example 97
                                // becomes 65. Codes with no upper case are left as they are.
                                keyCode = Character.toUpperCase(keyCode);
                            }
                            // The int code is cast to one char, so only codes up to 65535 are
                            // committed as the intended character.
                            tmpic.commitText("" + (char) (keyCode), 1);
                            // capsonoffflg false marks a one-shot shift: after one character caps
                            // turns off, the flag is set true and setShifted redraws the shift
                            // state.
                            if (!DesignKeypad.capsonoffflg) {
                                DesignKeypad.caps = false;
                                DesignKeypad.capsonoffflg = true;
                                setShifted(DesignKeypad.caps);
                            }
                            // Committed here, so the key is not sent again on release.
                            return true;
                        }

                    }

                }
			}

		} catch (Exception ee) {
		}

		// A toggle: with deleteFlg false it becomes true and the press is not consumed; with it
		// true it is reset to false and the press is consumed. Alternate presses therefore get
		// opposite results unless a popup dismissal resets the flag.
		if (!KeyboardConstant.deleteFlg) {
			KeyboardConstant.deleteFlg = true;
			return false;
		} else {
			KeyboardConstant.deleteFlg = false;
			return true;
		}
	}

	/**
	 * Builds a panel of ten variant buttons plus a close button for the pressed key. Each variant
	 * button commits its own text through tmpic, may ask DesignKeypad for hints, then closes the
	 * panel.
	 */
	private void showLongPressPreviewPopup(Keyboard.Key key, int keyCode) {
		dismissPreviewPopup();

			LayoutInflater inflaterview;
			try {

				// select layout of which we have to show
				inflaterview = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View popupView = inflaterview.inflate(
						R.layout.content_popu, null, false);
				LinearLayout linear1 = (LinearLayout) popupView
						.findViewById(R.id.popup_linear1);
				final Button buttona = (Button) popupView
						.findViewById(R.id.buttona);
				final Button buttonb = (Button) popupView
						.findViewById(R.id.buttonb);
				final Button buttonc = (Button) popupView
						.findViewById(R.id.buttonc);
				final Button buttond = (Button) popupView
						.findViewById(R.id.buttond);
				final Button buttone = (Button) popupView
						.findViewById(R.id.buttone);
				final Button buttonf = (Button) popupView
						.findViewById(R.id.buttonf);
				final Button buttong = (Button) popupView
						.findViewById(R.id.buttong);
				final Button buttonh = (Button) popupView
						.findViewById(R.id.buttonh);
				final Button buttoni = (Button) popupView
						.findViewById(R.id.buttoni);
				final Button buttonj = (Button) popupView
						.findViewById(R.id.buttonj);
				Button buttoncross = (Button) popupView
						.findViewById(R.id.buttonclose);

				// Only the first language gets the custom font on the panel buttons; others keep
				// the layout's typeface.
				if (KeyboardConstant.CurrentLang == 0) {

					buttona.setTypeface(fontstyle);
					buttonb.setTypeface(fontstyle);
					buttonc.setTypeface(fontstyle);
					buttond.setTypeface(fontstyle);
					buttone.setTypeface(fontstyle);
					buttonf.setTypeface(fontstyle);
					buttong.setTypeface(fontstyle);
					buttonh.setTypeface(fontstyle);
					buttoni.setTypeface(fontstyle);
					buttonj.setTypeface(fontstyle);

				}
				char keychar = (char) keyCode;
				// For this one code the ten buttons show the strings ch11 to ch20 alone, without a
				// base character.
				if (keyCode == 2366) {
					buttona.setText(context.getResources().getString(
							R.string.ch11));
					buttonb.setText(context.getResources().getString(
							R.string.ch12));
					buttonc.setText(context.getResources().getString(
							R.string.ch13));
					buttond.setText(context.getResources().getString(
							R.string.ch14));
					buttone.setText(context.getResources().getString(
							R.string.ch15));
					buttonf.setText(context.getResources().getString(
							R.string.ch16));
					buttong.setText(context.getResources().getString(
							R.string.ch17));
					buttonh.setText(context.getResources().getString(
							R.string.ch18));
					buttoni.setText(context.getResources().getString(
							R.string.ch19));
					buttonj.setText(context.getResources().getString(
							R.string.ch20));

				} else {

					// For these four codes the base text is the key's label instead of the
					// character cast from the code.
					if (keyCode == -2363 || keyCode == -2364 || keyCode == -2365
							|| keyCode == -2366) {

						String tmpstr = key.label.toString();
						// Button a shows the base alone, and buttons b to j append ch11 to ch19 in
						// order; for example a label L gives button b the text L followed by ch11.
						buttona.setText("" + tmpstr);
						buttonb.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch11)).toString());
						buttonc.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch12)).toString());
						buttond.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch13)).toString());
						buttone.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch14)).toString());
						buttonf.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch15)).toString());
						buttong.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch16)).toString());
						buttonh.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch17)).toString());
						buttoni.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch18)).toString());
						buttonj.setText(new StringBuilder().append(tmpstr)
								.append(context.getResources().getString(
										R.string.ch19)).toString());
					} else {
						// Same pattern as above, with the char cast from keyCode as the base.
						buttona.setText("" + keychar);
						buttonb.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch11)).toString());
						buttonc.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch12)).toString());
						buttond.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch13)).toString());
						buttone.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch14)).toString());
						buttonf.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch15)).toString());
						buttong.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch16)).toString());
						buttonh.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch17)).toString());
						buttoni.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch18)).toString());
						buttonj.setText(new StringBuilder().append(keychar)
								.append(context.getResources().getString(
										R.string.ch19)).toString());
					}

				}

				// set the hint listener
				buttoncross.setOnClickListener(new DismissOnClickListener());
				hintCode = keyCode;
				buttona.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttona.getText(), 1);
						// Only button a checks previewActivityisOpen before asking for hints; the
						// other buttons ask whenever showsugg is set.
						if (KeyboardConstant.showsugg) {
							if(!KeyboardConstant.previewActivityisOpen )
							{
								((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode, tmpic);
							}
						}
						dismissPreviewPopup();

					}
				});

				hintCode = keyCode;
				buttonb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttonb.getText(), 1);
						if (KeyboardConstant.showsugg) {
							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode,
									tmpic);
						}

						dismissPreviewPopup();
					}

				});
				hintCode = keyCode;
				buttonc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttonc.getText(), 1);
						if (KeyboardConstant.showsugg) {
							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode,
									tmpic);
						}

						dismissPreviewPopup();
					}
				});
				hintCode = keyCode;
				buttond.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						tmpic.commitText(buttond.getText(), 1);
						if (KeyboardConstant.showsugg) {
							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode,
									tmpic);
						}

						dismissPreviewPopup();
					}
				});

				hintCode = keyCode;
				buttone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttone.getText(), 1);
						if (KeyboardConstant.showsugg) {
							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode,
									tmpic);
						}

						dismissPreviewPopup();
					}
				});
				hintCode = keyCode;
				buttonf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttonf.getText(), 1);
						if (KeyboardConstant.showsugg) {
							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode,
									tmpic);
						}

						dismissPreviewPopup();
					}

				});
				hintCode = keyCode;
				buttong.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttong.getText(), 1);
						if (KeyboardConstant.showsugg) {
							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(hintCode,
									tmpic);

						}
						dismissPreviewPopup();
					}

				});
				// After the three assignments in this block, button refers to buttonj and
				// buttonHintCode to the pressed key's code.
				button = buttonh;
				buttonHintCode = keyCode;
				buttonh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttonh.getText(), 1);
						if (KeyboardConstant.showsugg) {

							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(
									buttonHintCode, tmpic);

						}
						dismissPreviewPopup();
					}

				});
				button = buttoni;
				buttonHintCode = keyCode;
				buttoni.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(buttoni.getText(), 1);
						if (KeyboardConstant.showsugg) {

							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(
									buttonHintCode, tmpic);

						}

						dismissPreviewPopup();
					}

				});
				button = buttonj;
				buttonHintCode = keyCode;

				buttonj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						tmpic.commitText(button.getText(), 1);
						if (KeyboardConstant.showsugg) {

							((DesignKeypad) DesignKeypad.ims).showhintnewkeyboard(
									buttonHintCode, tmpic);

						}

						dismissPreviewPopup();
					}

				});
				// The popup width scales with a density-based size: for example DENSITY_HIGH gives
				// 22, so the width is DpToPx of 22 times 13.8. Densities not listed keep 28.
				double textsize = 28;
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				switch (metrics.densityDpi) {
					case DisplayMetrics.DENSITY_LOW:
						textsize = 18;
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						textsize = 20;
						break;
					case DisplayMetrics.DENSITY_HIGH:
						textsize = 22;
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						textsize = 26;
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						textsize = 28;
						break;
					case DisplayMetrics.DENSITY_XXXHIGH:
						textsize = 30;
						break;

				}
				// dismissPreviewPopup at the top of this method normally leaves popup null, so a
				// new window sized from textsize is created here.
				if (KeyboardConstant.popup == null) {
					KeyboardConstant.popup = new PopupWindow(
							popupView,
							(int) (KeyboardConstant.DpToPx(context,
									(int) textsize) * 13.8d),
							(int) getResources().getDimension(R.dimen.show_preview_height));
				}
				KeyboardConstant.popup.setAnimationStyle(R.style.PreviewPopupAnimation);

				// The panel is placed at the key's origin plus the show_preview_x and
				// show_preview_y dimensions, measured in the window of
				// KeyboardConstant.commonView.
				int popupX = key.x + (int) getResources().getDimension(R.dimen.show_preview_x);
				int popupY = key.y + (int) getResources().getDimension(R.dimen.show_preview_y);
				KeyboardConstant.popup.showAtLocation(
						KeyboardConstant.commonView, Gravity.NO_GRAVITY, popupX, popupY);
			} catch (Exception e) {
				//skip
			}

	}

	/**
	 * Dismissing first leaves popup null, so function_popup creates a fresh PopupWindow for each
	 * preview.
	 */
	void showPreviewPopup(int keyCode, Keyboard.Key key) {
		dismissPreviewPopup();
		function_popup(keyCode, key);
	}

	private void function_popup(int keyCode, Keyboard.Key key) {
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// get the popup view
			TextView popupKeyView = (TextView) inflater.inflate(
					previewLayouts[KeyboardConstant.selectedThemeNo], null, false);
			popupKeyView.setTextColor(Color
					.parseColor(KeyboardConstant.tmppreviewTextColor[KeyboardConstant.selectedThemeNo]));

			// Only language 1 follows DesignKeypad.caps; other languages show the label exactly. A
			// key with a null label throws here and no preview appears.
			if (KeyboardConstant.CurrentLang == 1) {
				if (DesignKeypad.caps) {
					popupKeyView.setText(key.label.toString().toUpperCase());
				} else {
					popupKeyView.setText(key.label.toString().toLowerCase());
				}
			} else {
				popupKeyView.setText(key.label.toString());
			}
			if (KeyboardConstant.CurrentLang == 0) {
				popupKeyView.setTypeface(fontstyle);

			} else {
				popupKeyView.setTypeface(Typeface.DEFAULT_BOLD);
			}
			if (KeyboardConstant.popup == null) {
				KeyboardConstant.popup = new PopupWindow(context);
			}
			KeyboardConstant.popup.setAnimationStyle(R.style.PreviewPopupAnimation);
			KeyboardConstant.popup.setContentView(popupKeyView);
			// A null background leaves the layout's own drawable as the preview's only background.
			KeyboardConstant.popup.setBackgroundDrawable(null);

			// Adds 40 pixels of height and 15 of width to the key's size for the preview.
			showKey(popupKeyView, key, 40, 15);
		} catch (Exception e) {
		}
	}

	/**
	 * Places and shows the single-key preview. popupHeight is added to the key height and
	 * extraWidth to the width. The preview appears above the key, or beside it when it would go
	 * off-screen.
	 */
	private void showKey(TextView popupKeyView, Keyboard.Key key, int popupHeight,
			int extraWidth) {
		if (key != null) {
			popupKeyView.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Width is the larger of the text's measured width and the key width plus padding,
			// plus extraWidth; for example key width 100, padding 10 each side and measured 80
			// gives max(80, 120) + 15 = 135.
			int popupWidth = Math.max(
					popupKeyView.getMeasuredWidth(),
					key.width + popupKeyView.getPaddingLeft()
							+ popupKeyView.getPaddingRight())
					+ extraWidth;
			// With a key height of 120 and the 40 passed by function_popup, the preview is 160
			// high.
			popupHeight += key.height;
			ViewGroup.LayoutParams lp = popupKeyView.getLayoutParams();
			if (lp != null) {
				lp.width = popupWidth;
				lp.height = popupHeight;
			}

			// Centres the preview over the key: with width 135 and key width 100, x is key.x minus
			// 17, using integer division.
			int popupPreviewX = key.x - (popupWidth - key.width) / 2;
			// Places the preview's top edge popupHeight above the key's top, so its bottom meets
			// the key.
			int popupPreviewY = key.y - popupHeight + mPreviewOffset;

			// Computed only once; mPopupPreviewOffsetX and Y are folded in at that time.
			if (mOffsetInWindow == null) {
				mOffsetInWindow = new int[2];
				getLocationInWindow(mOffsetInWindow);
				mOffsetInWindow[0] += mPopupPreviewOffsetX; // Offset may be zero
				mOffsetInWindow[1] += mPopupPreviewOffsetY; // Offset may be
															// zero
				int[] windowLocation = new int[2];
				getLocationOnScreen(windowLocation);
				mWindowY = windowLocation[1];
			}

			popupPreviewX += mOffsetInWindow[0];
			popupPreviewY += mOffsetInWindow[1];

			// If the popup cannot be shown above the key, put it on the side
			if (popupPreviewY + mWindowY < 0) {
				// If the key you're pressing is on the left side of the
				// keyboard, show the popup on the right, offset by enough to
				// see at least one key to the left/right.
				if (key.x + key.width <= getWidth() / 2) {
					popupPreviewX += (int) (key.width * 2.5);
				} else {
					popupPreviewX -= (int) (key.width * 2.5);
				}
				// Moving down by popupHeight puts the preview's top level with the key's top,
				// beside it instead of above.
				popupPreviewY += popupHeight;
			}

			// An already showing popup is moved and resized in place; otherwise its size is set
			// before it is shown anchored to this view.
			if (KeyboardConstant.popup.isShowing()) {
				KeyboardConstant.popup.update(popupPreviewX, popupPreviewY, popupWidth,
						popupHeight);
			} else {
				KeyboardConstant.popup.setWidth(popupWidth);
				KeyboardConstant.popup.setHeight(popupHeight);
				KeyboardConstant.popup.showAtLocation(this, Gravity.NO_GRAVITY,
						popupPreviewX, popupPreviewY);
			}
		}
	}

	/**
	 * Clears whichever popup is in KeyboardConstant.popup, panel or preview, and nulls it so the
	 * next show builds a new window. deleteFlg is reset only when a popup was present, and
	 * exceptions are ignored.
	 */
	public void dismissPreviewPopup() {
		try {
			if (KeyboardConstant.popup != null) {
				if (KeyboardConstant.popup.isShowing())
					KeyboardConstant.popup.dismiss();
				KeyboardConstant.popup = null;
                KeyboardConstant.deleteFlg = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Click listener for the panel's close button; it only dismisses the popup.
	 */
	class DismissOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			dismissPreviewPopup();
		}
	}
}
