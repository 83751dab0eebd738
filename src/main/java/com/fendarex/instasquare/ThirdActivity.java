/*
 * Shows the shared picture on a square canvas over a blurred copy and lets the user edit it, then
 * hands a snapshot on to the crop screen. The main horizontal list applies flips and rotation at
 * once; margin, border and shadow open a seek bar, and text opens a second list with add, font,
 * colour and opacity tools. Which list, seek bar or apply/done/next/back button is visible is the
 * shared state. The click handlers in onCreate and onBackPressed read that state to decide which
 * panel to restore. The lists must be filled in the order the handlers' position checks expect,
 * and "next" copies the square canvas into CommonUtilities before CropActivity starts.
 */
package com.fendarex.instasquare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendarex.instasquare.AdClass.ANAMInterstitial;
import com.fendarex.instasquare.AdClass.CommonBanner;
import com.fendarex.instasquare.AdClass.ConnectionDetector;
import com.facebook.ads.AdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ThirdActivity extends AppCompatActivity {

    InterstitialAd AMinterstitial;
    private TextView textView;
    private ImageView iv;
    private ImageView ivback;
    private SeekBar seekbar;
    private SeekBar seekbar1;
    private SeekBar seekbar2;
    private SeekBar seekbar3;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    /**
     * Backs the main effect row; the index of each entry is the position the main click handler
     * switches on, so reordering prepareEffectData changes which tool a tap runs.
     */
    private List<Effect> effectList = new ArrayList<Effect>();
    private List<Font> fontList = new ArrayList<Font>();
    private List<Text> textList = new ArrayList<Text>();
    /**
     * The three adapters are built around these lists while they are still empty, so each prepare
     * method must call notifyDataSetChanged after filling its list.
     */
    private EffectAdapter mAdapter;
    private FontAdapter fontAdapter;
    private TextAdapter textAdapter;
    private ImageView next;
    private ImageView done;
    private ImageView back;
    private Button save;
    private LinearLayout linearLayout;
    private RelativeLayout seekbarrelative;
    private RelativeLayout header;
    private RelativeLayout editlayout1;
    private FrameLayout fragmentframe;
    private EditText editText;
    /**
     * Width divided by height of the picked image, worked out once in onCreate from the image
     * bounds.
     */
    private float ratio;
    Animation animFadeIn, animFadeOut, animFadeInS, animFadeOutS;
    private FrameLayout relativeLayout;
    /**
     * True while the horizontally mirrored copy is on screen; the next tap on Flip Horizontal puts
     * the unmirrored CommonUtilities.bitmap back and clears it.
     */
    boolean flag = false;
    /**
     * Same toggle for Flip Vertical. Each flip is built from the shared original bitmap, not from
     * whatever the image view currently shows.
     */
    boolean flagV = false;
    private ImageView cancel;
    private FrameLayout frameLayout;
    private FrameLayout frameLayout1;
    private CardView cardView;
    private RelativeLayout cardView1;
    private ImageView apply;
    /**
     * Created only on KitKat and newer, because the three-argument constructor taking a Handler
     * arrived in API 19; below that it stays null, which is why the text's touch handler checks it
     * before use.
     */
    ScaleGestureDetector scaleGestureDetector;
    // The listeners of the text option and font lists, replaced each time their list is opened.
    private RecyclerTouchListener textOptionsListener, fontListener;
    // Initialize a colour variable to be used by the picker in the dialog
    private int currentTextColor = Color.WHITE;

    private AdView adView;

    LinearLayout adContainer;

    private final String TAG = MainActivity.class.getSimpleName();
    private com.facebook.ads.InterstitialAd interstitialAd;

    boolean fbFlag = false, amFlag = false, startFlag = false;


    /**
     * Binds the views, loads the fade animations, and attaches an adapter and horizontal layout
     * manager to each of the three lists. It then wires the click handlers, draws the initial
     * blurred background, fills the lists, sizes the canvas to a square, and sets up the banner
     * and the interstitial preload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The ad SDK is initialised before setContentView, with the key held in CommonUtilities.
        StartAppSDK.init(this, com.fendarex.instasquare.AdClass.CommonUtilities.startAppKey, true);
        setContentView(R.layout.activity_third);

        iv = (ImageView) findViewById(R.id.imageinsta);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        linearLayout = (LinearLayout) findViewById(R.id.linear);

        seekbar = (SeekBar) findViewById(R.id.seekBar);
        seekbar1 = (SeekBar) findViewById(R.id.seekBar1);
        seekbar2 = (SeekBar) findViewById(R.id.seekBar2);
        seekbar3 = (SeekBar) findViewById(R.id.seekBar3);

        seekbarrelative = (RelativeLayout) findViewById(R.id.seekbarrelative);
        header = (RelativeLayout) findViewById(R.id.header);
        editlayout1 = (RelativeLayout) findViewById(R.id.editlayout1);
        fragmentframe = (FrameLayout) findViewById(R.id.fragmentframe);
        relativeLayout = (FrameLayout) findViewById(R.id.relative);
        editText = (EditText) findViewById(R.id.editText);
        textView = (TextView) findViewById(R.id.adddText);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        frameLayout1 = (FrameLayout) findViewById(R.id.framelayout1);
        save = (Button) findViewById(R.id.right);
        cancel = (ImageView) findViewById(R.id.cancel);
        apply = (ImageView) findViewById(R.id.btnDone);
        done = (ImageView) findViewById(R.id.btnapply);
        back = (ImageView) findViewById(R.id.btnback);
        next = (ImageView) findViewById(R.id.btnnext);
        ivback = (ImageView) findViewById(R.id.imageinstaback);
        cardView = (CardView) findViewById(R.id.card_view);
        cardView1 = (RelativeLayout) findViewById(R.id.card_view1);
        // The card starts flat; the Drop Shadow seek bar is the only thing that raises its
        // elevation.
        cardView.setCardElevation(0);

        // The blur/margin seek bar stays hidden until the Margin tool opens it; initBlurEffect
        // later overwrites this starting progress with 10.
        seekbar.setVisibility(View.GONE);
        seekbar.setProgress(30);
        // Every tool that rebuilds the picture starts from the shared static
        // CommonUtilities.bitmap, not from the bitmap currently in the view.
        iv.setImageBitmap(CommonUtilities.bitmap);
        // CommonUtilities.mainUri must point at a decodable file path, because getAspectRatio
        // decodes its bounds through getPath.
        ratio = getAspectRatio(CommonUtilities.mainUri);
        // The adapters hold the same list objects that the prepare methods fill further down.
        mAdapter = new EffectAdapter(effectList);
        fontAdapter = new FontAdapter(this, fontList);
        textAdapter = new TextAdapter(textList);


        //************************** fade in and fade out animation ***********************************************//

        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
        animFadeInS = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_ins);
        animFadeOutS = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_outs);

        //*******************************************************************************************************//
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // Without the detector, pinching the text does nothing, but dragging through
        // MultiTouchListener still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            scaleGestureDetector = new ScaleGestureDetector(this, new simpleOnScaleGestureListener(), null);
        }


        recyclerView1.setLayoutManager(mLayoutManager1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView2.setLayoutManager(mLayoutManager2);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);
        recyclerView1.setAdapter(fontAdapter);
        recyclerView2.setAdapter(textAdapter);


        //Main Screen RV Listener//
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Taking any tool first hides "done" and shows "next"; the margin, border, shadow
                // and text branches then swap those buttons again for their own panel.
                final Effect effect = effectList.get(position);

                if (done.getVisibility() == View.VISIBLE) {
                    done.startAnimation(animFadeOut);
                    done.setVisibility(View.GONE);
                }
                next.setVisibility(View.VISIBLE);
                if (position == 0) {
                    //Flip Horizontal//
                    Matrix matrix = new Matrix();
                    // Mirroring is done with a matrix scale of -1 on x and a new bitmap drawn
                    // through it, with filtering on. A second tap shows the original again instead
                    // of mirroring the mirror.
                    if (flag == false) {
                        Bitmap bInput = CommonUtilities.bitmap;
                        matrix.preScale(-1, 1);
                        Bitmap bOutput = Bitmap.createBitmap(bInput, 0, 0, bInput.getWidth(), bInput.getHeight(), matrix, true);
                        iv.setImageBitmap(bOutput);
                        flag = true;

                    } else {

                        iv.setImageBitmap(CommonUtilities.bitmap);
                        flag = false;

                    }
                } else if (position == 1) {
                    //Flip Vertical//
                    if (flagV == false) {
                        Bitmap bInput = CommonUtilities.bitmap;
                        Matrix matrix = new Matrix();
                        // A scale of -1 on y turns the picture upside down. Like the horizontal
                        // flip, it works from the original, so after a horizontal flip this shows
                        // only the vertical one.
                        matrix.preScale(1, -1);
                        Bitmap bOutput = Bitmap.createBitmap(bInput, 0, 0, bInput.getWidth(), bInput.getHeight(), matrix, true);
                        iv.setImageBitmap(bOutput);
                        flagV = true;

                    } else {
                        iv.setImageBitmap(CommonUtilities.bitmap);
                        flagV = false;

                    }
                } else if (position == 2) {
                    //Margin//
                    next.startAnimation(animFadeOut);
                    next.setVisibility(View.GONE);

                    apply.startAnimation(animFadeInS);
                    apply.setVisibility(View.VISIBLE);

                    // The tap came from the main list, so it is visible here; hiding it makes the
                    // next check hold and fades the margin bar in.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.startAnimation(animFadeOut);
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (recyclerView.getVisibility() == View.GONE) {
                        seekbar.startAnimation(animFadeIn);
                        seekbar.setVisibility(View.VISIBLE);
                    }

                    seekbar2.setVisibility(View.GONE);
                    seekbar1.setVisibility(View.GONE);
                    seekbar3.setVisibility(View.GONE);

                    // This listener replaces the blur listener that initBlurEffect put on the same
                    // seek bar, so from now on the bar changes the margin. Progress is used
                    // directly as padding in pixels on every side of the inner layout, for example
                    // 20 leaves a 20-pixel ring.
                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int margin, boolean fromUser) {

                            cardView1.setPadding(margin, margin, margin, margin);
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });

                } else if (position == 3) {
                    //Border//
                    next.startAnimation(animFadeOut);
                    next.setVisibility(View.GONE);
                    apply.startAnimation(animFadeInS);
                    apply.setVisibility(View.VISIBLE);


                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.startAnimation(animFadeOut);
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (recyclerView.getVisibility() == View.GONE) {
                        seekbar1.startAnimation(animFadeIn);
                        seekbar1.setVisibility(View.VISIBLE);
                    }
                    seekbar.setVisibility(View.GONE);
                    seekbar2.setVisibility(View.GONE);
                    seekbar3.setVisibility(View.GONE);


                    // The border is the image view's own padding in pixels, so capping the bar at
                    // 25 caps the border at 25 pixels per side; progress 10 insets the picture by
                    // 10 on each edge.
                    seekbar1.setMax(25);

                    seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            iv.setPadding(progress, progress, progress, progress);
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                } else if (position == 4) {
                    //Rotate//

                    cardView1.setRotation(cardView1.getRotation() + 90);

                } else if (position == 5) {
                    //Drop Shadow//
                    next.startAnimation(animFadeOut);
                    next.setVisibility(View.GONE);
                    apply.startAnimation(animFadeInS);
                    apply.setVisibility(View.VISIBLE);


                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.startAnimation(animFadeOut);
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (recyclerView.getVisibility() == View.GONE) {
                        seekbar2.startAnimation(animFadeIn);
                        seekbar2.setVisibility(View.VISIBLE);
                    }
                    seekbar.setVisibility(View.GONE);
                    seekbar1.setVisibility(View.GONE);
                    seekbar3.setVisibility(View.GONE);


                    seekbar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar, int dropshadow, boolean fromUser) {

                            // Elevation takes the progress value as pixels, so the shadow grows in
                            // step with the bar starting from the flat 0 set in onCreate.
                            cardView.setCardElevation(dropshadow);
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
                } else if (position == 6) {
                    //Text//

                    recyclerView.startAnimation(animFadeOut);
                    recyclerView.setVisibility(View.GONE);

                    if (recyclerView.getVisibility() == View.GONE) {
                        recyclerView2.startAnimation(animFadeInS);
                        recyclerView2.setVisibility(View.VISIBLE);
                    }
                    apply.startAnimation(animFadeOut);
                    apply.setVisibility(View.GONE);
                    done.startAnimation(animFadeIn);
                    done.setVisibility(View.VISIBLE);


                    next.setVisibility(View.GONE);

                    // A RecyclerView keeps every item touch listener it is given. The previous
                    // text-option listener is removed before a new one is added so that reopening
                    // Text does not make one tap fire several handlers. On the first opening the
                    // field is still null.
                    recyclerView2.removeOnItemTouchListener(textOptionsListener);
                    recyclerView2.addOnItemTouchListener(textOptionsListener = new RecyclerTouchListener(getApplicationContext(), recyclerView2, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            if (position == 0) {

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ThirdActivity.this);
                                alertDialog.setTitle("Add Text");
                                alertDialog.setMessage("Enter Text");

                                // This local field-free EditText lives only inside the dialog and
                                // shadows the activity's editText field; the YES handler reads it.
                                final EditText editText = new EditText(ThirdActivity.this);
                                alertDialog.setView(editText);

                                alertDialog.setPositiveButton("YES",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                String name = editText.getText().toString();
                                                // Confirming puts the text on the overlay label and
                                                // shows both the overlay frame and its cancel
                                                // button; choosing NO leaves the overlay as it was.
                                                textView.setText(name);
                                                recyclerView2.setVisibility(View.VISIBLE);
                                                cancel.setVisibility(View.VISIBLE);
                                                frameLayout1.setVisibility(View.VISIBLE);
                                            }
                                        });

                                alertDialog.setNegativeButton("NO",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });

                                alertDialog.show();
                                next.setVisibility(View.GONE);
                                done.setVisibility(View.VISIBLE);

                                // Setting these listeners again on each "Add Text" tap replaces
                                // the previous ones, because a view holds one click listener and
                                // one touch listener.
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Cancel hides the text overlay but keeps its text, font
                                        // and colour, so a later YES shows it again with the new
                                        // text.
                                        frameLayout1.setVisibility(View.GONE);

                                    }
                                });

                                frameLayout1.setOnTouchListener(new MultiTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        // A pinch on the text resizes it through simpleOnScaleGestureListener.
                                        if (scaleGestureDetector != null) scaleGestureDetector.onTouchEvent(event);
                                        return super.onTouch(v, event);
                                    }
                                });
                            } else if (position == 1) {

                                if (apply.getVisibility() == View.VISIBLE) {
                                    apply.startAnimation(animFadeOut);
                                    apply.setVisibility(View.GONE);
                                }
                                if (done.getVisibility() == View.GONE) {
                                    done.startAnimation(animFadeIn);
                                    done.setVisibility(View.VISIBLE);
                                }


                                // The text options list is hidden first so the following check
                                // holds and the font list fades in in its place.
                                recyclerView2.setVisibility(View.GONE);
                                if (recyclerView2.getVisibility() == View.GONE) {
                                    recyclerView1.startAnimation(animFadeInS);
                                    recyclerView1.setVisibility(View.VISIBLE);
                                }
                                next.setVisibility(View.GONE);

                                cancel.setVisibility(View.GONE);


                                // The same remove-then-add pattern as for the text options, so
                                // each font tap is handled once however often the font list is
                                // opened.
                                recyclerView1.removeOnItemTouchListener(fontListener);
                                recyclerView1.addOnItemTouchListener(fontListener = new RecyclerTouchListener(getApplicationContext(), recyclerView1, new RecyclerTouchListener.ClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        if (position == 0) {

                                            // The typeface is loaded from the assets folder on
                                            // each tap; the seven positions match the seven
                                            // entries made in prepareFontData, and any other
                                            // position leaves the font unchanged.
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "abeezee.ttf"));

                                        } else if (position == 1) {
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "abel.ttf"));
                                        } else if (position == 2) {
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "aberatn.ttf"));
                                        } else if (position == 3) {
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "oasis.ttf"));
                                        } else if (position == 4) {
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "CaviarDreams_BoldItalic.ttf"));
                                        } else if (position == 5) {
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "SEASRN.ttf"));
                                        } else if (position == 6) {
                                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "AGENTRED.TTF"));
                                        }

                                    }
                                }));


                            } else if (position == 2) {

                                final Context context = ThirdActivity.this;
                                cancel.setVisibility(View.GONE);
                                // The dialog opens on currentTextColor, so it starts on the colour
                                // last confirmed with OK, or white the first time.
                                ColorPickerDialogBuilder
                                        .with(context)
                                        .setTitle(R.string.color_dialog_title)
                                        .initialColor(currentTextColor)
                                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                        .density(12)
                                        .setOnColorChangedListener(new OnColorChangedListener() {
                                            @Override
                                            public void onColorChanged(int selectedColor) {
                                            }
                                        })
                                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                                            @Override
                                            public void onColorSelected(int selectedColor) {
                                            }
                                        })
                                        .setPositiveButton("ok", new ColorPickerClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                                // changeBackgroundColor both stores the pick for the
                                                // next opening and sets it on the text. sb becomes
                                                // non-null only when allColors has at least one
                                                // non-null entry, and only then is the colour set on
                                                // the text a second time.
                                                changeBackgroundColor(selectedColor);
                                                if (allColors != null) {
                                                    StringBuilder sb = null;
                                                    for (Integer color : allColors) {
                                                        if (color != null) {
                                                            if (sb == null) {
                                                                sb = new StringBuilder("Color List:");
                                                            }

                                                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                                        }
                                                    }
                                                    if (sb != null) {

                                                        textView.setTextColor(selectedColor);
                                                    }

                                                }
                                            }
                                        })
                                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .showColorEdit(true)
                                        .setColorEditTextColor(ContextCompat.getColor(ThirdActivity.this, android.R.color.holo_blue_bright))
                                        .build()
                                        .show();

                            } else if (position == 3) {

                                // The opacity bar is reset to 50 each time it opens. On the first
                                // opening this runs before its listener is attached, so the text's
                                // alpha only changes once the bar moves.
                                seekbar3.setProgress(50);
                                seekbar.setVisibility(View.GONE);
                                seekbar1.setVisibility(View.GONE);
                                seekbar2.setVisibility(View.GONE);
                                apply.setVisibility(View.VISIBLE);
                                done.setVisibility(View.GONE);
                                next.setVisibility(View.GONE);
                                back.setVisibility(View.GONE);
                                cancel.setVisibility(View.GONE);
                                if (recyclerView2.getVisibility() == View.VISIBLE) {
                                    recyclerView2.startAnimation(animFadeOut);
                                    recyclerView2.setVisibility(View.GONE);
                                }
                                // The text option list is hidden above and the opacity bar takes
                                // its place, with "apply" as the way back out.
                                if (seekbar3.getVisibility() == View.GONE) {
                                    seekbar3.startAnimation(animFadeInS);
                                    seekbar3.setVisibility(View.VISIBLE);
                                }


                                seekbar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    public void onProgressChanged(SeekBar seekBar, int transparency, boolean fromUser) {
                                        // Alpha is progress over max, giving 0 for fully clear up
                                        // to 1 for solid; with a max of 100, progress 50 gives
                                        // 0.5.
                                        textView.setAlpha((float) seekBar.getProgress() / seekBar.getMax());
                                    }

                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });

                            }
                        }
                    }));
                }
            }
        }));

        // Closes whichever seek bar is open and returns to the main list with "next" showing.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekbar.getVisibility() == View.VISIBLE) {
                    seekbar.startAnimation(animFadeOut);
                    seekbar.setVisibility(View.GONE);
                }
                if (seekbar1.getVisibility() == View.VISIBLE) {
                    seekbar1.startAnimation(animFadeOut);
                    seekbar1.setVisibility(View.GONE);
                }
                if (seekbar2.getVisibility() == View.VISIBLE) {
                    seekbar2.startAnimation(animFadeOut);
                    seekbar2.setVisibility(View.GONE);
                }
                if (seekbar3.getVisibility() == View.VISIBLE) {
                    seekbar3.startAnimation(animFadeOut);
                    seekbar3.setVisibility(View.GONE);
                }

                apply.startAnimation(animFadeOut);
                apply.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                // The margin bar was just hidden, so this branch runs whenever the main list is
                // hidden. It fades the list in and hides "done" again, so "done" is left showing
                // only when the main list was already on screen.
                if (recyclerView.getVisibility() == View.GONE && seekbar.getVisibility() == View.GONE) {
                    recyclerView.startAnimation(animFadeInS);
                    done.setVisibility(View.GONE);
                    back.setVisibility(View.GONE);
                }

                recyclerView.setVisibility(View.VISIBLE);
                next.setVisibility(View.VISIBLE);
                next.startAnimation(animFadeIn);

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The snapshot is taken from the square canvas layout, so it holds the picture,
                // the blurred background, the margin, the border, the rotation, the shadow and the
                // text overlay exactly as drawn.
                relativeLayout.setDrawingCacheEnabled(true);
                relativeLayout.buildDrawingCache();
                // A copy is handed on: the cache bitmap itself is recycled when the view detaches.
                Bitmap bm = Bitmap.createBitmap(relativeLayout.getDrawingCache());

                // Both shared fields are set to the same bitmap for the crop screen to read.
                CommonUtilities.changed = bm;
                CommonUtilities.temp = CommonUtilities.changed;

                callCropActivity();

            }
        });

        // Steps one panel back toward the main list. From the text options it returns to the main
        // list. From the font list, both lists are gone after the checks above, so the text
        // options come back. In either case "next" is shown again.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancel.setVisibility(View.GONE);
                if (recyclerView2.getVisibility() == View.VISIBLE) {
                    recyclerView2.startAnimation(animFadeOut);
                    recyclerView2.setVisibility(View.GONE);
                    recyclerView.startAnimation(animFadeInS);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (apply.getVisibility() == View.VISIBLE) {
                    apply.startAnimation(animFadeOut);
                    apply.setVisibility(View.GONE);
                }
                if (recyclerView1.getVisibility() == View.VISIBLE) {
                    recyclerView1.startAnimation(animFadeOut);
                    recyclerView1.setVisibility(View.GONE);
                }
                // Reached when the font list was open: the text options list was hidden when the
                // fonts opened, and the main list was hidden when Text was chosen.
                if (recyclerView2.getVisibility() == View.GONE && recyclerView.getVisibility() == View.GONE) {
                    recyclerView2.startAnimation(animFadeIn);
                    recyclerView2.setVisibility(View.VISIBLE);
                }

                back.setVisibility(View.GONE);
                done.startAnimation(animFadeOut);
                done.setVisibility(View.GONE);

                next.startAnimation(animFadeInS);
                next.setVisibility(View.VISIBLE);
                apply.setVisibility(View.GONE);


            }
        });
        // Hides the font and text lists and returns to the main list with "apply" showing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                if (back.getVisibility() == View.VISIBLE) {
                    back.startAnimation(animFadeOut);
                    back.setVisibility(View.GONE);
                }
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.startAnimation(animFadeIn);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (apply.getVisibility() == View.GONE) {
                    apply.startAnimation(animFadeIn);
                    apply.setVisibility(View.VISIBLE);
                }

            }
        });
        //***********************************************************//

        Bitmap blurred = CommonUtilities.fastblur(CommonUtilities.bitmap, 1f, 10);
        ivback.setImageBitmap(blurred);

        // This must run before any Margin tap, because choosing Margin replaces the listener
        // attached here.
        initBlurEffect();

        // The lists are filled after the adapters are attached, which is why each prepare method
        // ends with notifyDataSetChanged.
        prepareEffectData();
        prepareFontData();
        prepareTextData();
        Display display = getWindowManager().getDefaultDisplay();

        // Width is used for both sides, so the canvas is a square as wide as the screen; on a
        // 1080-pixel-wide display it becomes 1080 by 1080.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(display.getWidth(), display.getWidth());

        relativeLayout.setLayoutParams(lp);

        LinearLayout banner = (LinearLayout) findViewById(R.id.banner);
        new CommonBanner(this, banner);

        // The interstitial is only requested when a connection is reported. Any exception from the
        // ad helpers is printed and the screen carries on.
        try {
            ConnectionDetector cd = new ConnectionDetector(this);
            if (cd.isConnectingToInternet()) {

                ANAMInterstitial.loadANAMInterstitialAdLoaded(this, this, ThirdActivity.class, "Fail");

            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }


    }

    /**
     * When the ad helper's RequestFlag is false, navigation goes through loadANAMInterstitialAd
     * with CropActivity as the target. Otherwise this activity starts CropActivity itself,
     * finishes so it leaves the back stack, and then sets the slide animation, which has to follow
     * startActivity and finish to apply.
     */
    private void callCropActivity() {
        if (ANAMInterstitial.RequestFlag == false) {
            ANAMInterstitial.loadANAMInterstitialAd(ThirdActivity.this, this, CropActivity.class, "False");
        } else {
            Intent intent = new Intent(ThirdActivity.this, CropActivity.class);
            startActivity(intent);

            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }


    /**
     * The result takes the size and config of the first bitmap. The first bitmap is drawn, then
     * the second on top from the top-left corner, so any part of the second one beyond the first's
     * bounds is cut off.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * The fragment in the fragmentframe container is swapped out for the given one; commit queues
     * the change rather than running it at once.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentframe, fragment);
        fragmentTransaction.commit();
    }


    /**
     * The bitmap is saved into the device's media store under the title "Title", and the returned
     * location string is parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The order here defines the text option positions: 0 add text, 1 font style, 2 text colour, 3
     * opacity.
     */
    private void prepareTextData() {
        Text text = new Text(R.drawable.ic_text, "Add Text");
        textList.add(text);
        Text text1 = new Text(R.drawable.ic_font, "Font Style");
        textList.add(text1);
        Text text2 = new Text(R.drawable.ic_rgb, "Text Color");
        textList.add(text2);
        Text text3 = new Text(R.drawable.ic_eye, "Opacity");
        textList.add(text3);

        textAdapter.notifyDataSetChanged();
    }

    /**
     * The font list has seven entries so that taps at positions 0 to 6 reach the seven typeface
     * files in the font click handler; the labels themselves are all the same.
     */
    private void prepareFontData() {

        Font font = new Font("abcd");
        fontList.add(font);

        Font font1 = new Font("abcd");
        fontList.add(font1);

        Font font2 = new Font("abcd");
        fontList.add(font2);

        Font font3 = new Font("abcd");
        fontList.add(font3);

        Font font4 = new Font("abcd");
        fontList.add(font4);

        Font font5 = new Font("abcd");
        fontList.add(font5);

        Font font6 = new Font("abcd");
        fontList.add(font6);

        fontAdapter.notifyDataSetChanged();
    }

    //*******************************************************************************//*
    private void initBlurEffect() {
        // The blur bar runs from 0 to 100 in steps of one and starts at 10, the same radius used
        // for the first background in onCreate.
        seekbar.setMax(100);
        seekbar.setKeyProgressIncrement(1);
        // Set the progress as per the blur radius to show the initial progress value of the seek bar

        seekbar.setProgress(10);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The view is reset to the unblurred original before its drawing cache is read, so
                // each change blurs from scratch instead of blurring an already blurred picture;
                // moving from 40 back to 10 really lowers the blur.
                ivback.setImageBitmap(CommonUtilities.bitmap);
                ivback.setDrawingCacheEnabled(true);
                Bitmap bitmap = ivback.getDrawingCache();
                // At zero no blur is run and the cached original is shown as it is.
                if (progress == 0) {
                    ivback.setImageBitmap(bitmap);
                } else {
                    Log.e("seek......", progress + "");
                    Bitmap blurred = CommonUtilities.fastblur(bitmap, 1f, progress);
                    ivback.setImageBitmap(blurred);
                    ivback.invalidate();
                }
                // progress is the blur radius applied to the background bitmap
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
//********************************************************************************************************************


    /*
    * get an uri of the image and return the aspect ratio of the image
    *
    * */
    private float getAspectRatio(Uri path) {
        // With inJustDecodeBounds set, only the width and height are read into options and no
        // pixels are decoded; a 1080 by 1920 image yields 1080 divided by 1920, or 0.5625.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(path), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        iv.setMinimumWidth(imageWidth);
        iv.setMinimumHeight(imageHeight);
        float ratio = (float) imageWidth / imageHeight;
        return ratio;
    }

    /**
     * A null Uri gives null; otherwise the Uri's path part is returned for decoding as a file.
     */
    public String getPath(Uri path) {
        if (path == null) {
            return null;
        }
        return path.getPath();
    }

    /**
     * The order here defines the positions the main click handler checks: 0 flip horizontal, 1
     * flip vertical, 2 margin, 3 border, 4 rotate, 5 drop shadow, 6 text.
     */
    private void prepareEffectData() {
        Effect effect = new Effect(R.drawable.ic_fliph, "Flip Horizontal");
        effectList.add(effect);
        Effect effect1 = new Effect(R.drawable.ic_flipv, "Flip Vertical");
        effectList.add(effect1);
        Effect effect2 = new Effect(R.drawable.ic_margin, "Margin");
        effectList.add(effect2);
        Effect effect3 = new Effect(R.drawable.ic_frame, "Border");
        effectList.add(effect3);
        Effect effect4 = new Effect(R.drawable.ic_rotate, "Rotate");
        effectList.add(effect4);
        Effect effect5 = new Effect(R.drawable.ic_dropshadow, "Drop Shadow");
        effectList.add(effect5);
        Effect effect6 = new Effect(R.drawable.ic_text, "Text");
        effectList.add(effect6);

        mAdapter.notifyDataSetChanged();
    }


    /*
    * Stores the picked colour and applies it to the text
    * */
    private void changeBackgroundColor(int selectedColor) {
        // Keeping the colour lets the picker open on it next time through initialColor.
        currentTextColor = selectedColor;
        textView.setTextColor(selectedColor);
    }

    /**
     * The checks run in a fixed order so that one press goes back one step. The exit prompt is
     * tested first, before any later branch makes the main list visible. The text options are
     * tested before the font list, so closing fonts shows the text options without closing them
     * again in the same press.
     */
    @Override
    public void onBackPressed() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            // Yes opens SecondActivity without finishing this one; No just dismisses the dialog.
            new AlertDialog.Builder(ThirdActivity.this)
                    .setMessage("Are you sure you want to Exit?")
                    .setCancelable(false)
                    .setNegativeButton("No", null)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(ThirdActivity.this, SecondActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show();
        }

        if (recyclerView2.getVisibility() == View.VISIBLE) {
            recyclerView2.startAnimation(animFadeOut);
            recyclerView2.setVisibility(View.GONE);
            recyclerView.startAnimation(animFadeInS);
            recyclerView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            done.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);

        }

        // Backing out of the font list returns to the text options, with "done" showing.
        if (recyclerView1.getVisibility() == View.VISIBLE) {

            recyclerView1.startAnimation(animFadeOut);
            recyclerView1.setVisibility(View.GONE);
            recyclerView2.startAnimation(animFadeInS);
            recyclerView2.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);


        }


        // Closing any of the margin, border or shadow bars returns to the main list with "next".
        if (seekbar.getVisibility() == View.VISIBLE) {
            seekbar.startAnimation(animFadeOut);
            seekbar.setVisibility(View.GONE);
            recyclerView.startAnimation(animFadeInS);
            recyclerView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
        }
        if (seekbar1.getVisibility() == View.VISIBLE) {
            seekbar1.startAnimation(animFadeOut);
            seekbar1.setVisibility(View.GONE);
            recyclerView.startAnimation(animFadeInS);
            recyclerView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
        }
        if (seekbar2.getVisibility() == View.VISIBLE) {

            seekbar2.startAnimation(animFadeOut);
            seekbar2.setVisibility(View.GONE);
            recyclerView.startAnimation(animFadeInS);
            recyclerView.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);


        }
        // The opacity bar belongs to the text tools, so closing it returns to the text options
        // list rather than the main one.
        if (seekbar3.getVisibility() == View.VISIBLE) {
            seekbar3.startAnimation(animFadeOut);
            seekbar3.setVisibility(View.GONE);
            recyclerView2.startAnimation(animFadeInS);
            recyclerView2.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            apply.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
        }
    }

    /**
     * A dialog fragment whose whole content is inflated from the fragment_adapted_dialog layout.
     */
    public static class AdaptedDialogFragment extends AppCompatDialogFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_adapted_dialog, container);
        }
    }


    //  *************************** Scale Text Method
    public class simpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {


        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // getTextSize returns pixels, so the new size is set in pixels as well. Returning true
            // lets the detector measure the next factor from this point, so 40 pixels times a
            // factor of 1.1 gives 44, and the next step scales from 44.
            float textSizeStart = textView.getTextSize();
            Log.d("TextSizeStart", String.valueOf(textSizeStart));
            float factor = scaleGestureDetector.getScaleFactor();
            Log.d("Factor", String.valueOf(factor));
            float textSize = textSizeStart * factor;
            Log.d("TextSize", String.valueOf(textSize));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            Log.d("TextSizeEnd", String.valueOf(textView.getTextSize()));
            return true;
        }
    }
}
