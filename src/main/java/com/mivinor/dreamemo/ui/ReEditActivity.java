/*
 * Edits a stored dream record. onCreate fills the content, location and mood icon and builds a
 * date strip from the launching Intent's extras, then wires clicks that toggle a mood panel and a
 * time-picker panel. The mood and time handlers rewrite the fields mood, hour and timeLong, and
 * the done button reads those fields as shared state. Done checks content, mood and location in
 * that order, updates the record under the incoming id through DatabaseUtil, and hands mood, hour,
 * location and content back to the caller under RESULT_CODE before finishing.
 */
package com.mivinor.dreamemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivinor.dreamemo.R;
import com.mivinor.dreamemo.utils.DatabaseUtil;
import com.mivinor.dreamemo.utils.MainUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReEditActivity extends AppCompatActivity {

    /**
     * Holds the Intent that launched the activity; it is read only in onCreate.
     */
    private Intent mIntent;
    /**
     * Passed to setResult as the result code in place of RESULT_OK, so a caller must compare the
     * result code against this value. It is a mutable static field.
     */
    public static int RESULT_CODE = 882;
    private LinearLayout llyDate, llyMood;
    private RelativeLayout rlyPick;
    private ImageView ivBack, ivDone, ivLocate, ivMood;
    private EditText edt_locate, edt_context;
    /**
     * mood starts as the extra and is replaced by the mood handlers. contextText and locateText
     * only seed the fields; the values saved on done are read back from the EditTexts.
     */
    private String contextText, locateText, mood;
    /**
     * id is the key passed to updateRecord. hour is the chosen time slot, which is returned to the
     * caller.
     */
    private int id, hour;
    /**
     * Epoch milliseconds of the record. The date part always comes from the extra; the time
     * handlers replace only its hour, minute and second.
     */
    private long timeLong;
    private int dateViewCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_edit);
        mIntent = getIntent();
        contextText = mIntent.getStringExtra("context");
        locateText = mIntent.getStringExtra("locate");
        // mood must be non-null, because setMoodView switches on it and a switch on a null String
        // throws NullPointerException.
        mood = mIntent.getStringExtra("mood");
        // Missing extras fall back to 0 for id, hour and timeLong. A timeLong of 0 shows the epoch
        // day in local time.
        id = mIntent.getIntExtra("id",0);
        hour = mIntent.getIntExtra("hour", 0);
        timeLong = mIntent.getLongExtra("timeLong",0);
        llyDate = findViewById(R.id.lly_date);
        rlyPick = findViewById(R.id.rly_select_time);
        ivBack = findViewById(R.id.iv_back);
        ivDone = findViewById(R.id.iv_done);
        ivLocate = findViewById(R.id.iv_location);
        ivMood = findViewById(R.id.iv_mood);
        llyMood = findViewById(R.id.lly_mood);
        edt_locate = findViewById(R.id.edtv_locate);
        edt_context = findViewById(R.id.edtv_context);

        edt_locate.setText(locateText);
        edt_context.setText(contextText);
        setMoodView(ivMood, mood);

        // Uses the default locale and time zone. The pattern pads the month and day to two digits
        // between the Chinese unit characters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date dt = new Date(timeLong);
        String sDateTime = sdf.format(dt);
        MainUtils.imDate(this, llyDate, sDateTime);
        ImageView ivblank = new ImageView(this);
        ivblank.setImageResource(R.mipmap.year);
        // The blank image is added before dateViewCount is read, so its index is below that count
        // and the time handlers never replace it.
        llyDate.addView(ivblank);
        // The time handlers swap the child at this index: the period image that showTime adds
        // after the images of imDate (9 to 12 of them, by the month and day) and the blank image.
        dateViewCount = llyDate.getChildCount();
        MainUtils.showTime(this,llyDate,hour,0);

        // Tapping the content field closes both panels.
        edt_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llyMood.setVisibility(View.GONE);
                rlyPick.setVisibility(View.GONE);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReEditActivity.this.finish();
            }
        });

        // Makes the location field visible and moves focus into it, closing both panels.
        ivLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_locate.setVisibility(View.VISIBLE);
                edt_locate.requestFocus();
                llyMood.setVisibility(View.GONE);
                rlyPick.setVisibility(View.GONE);
            }
        });

        // Keeps the two panels exclusive: the picker is hidden first, then the mood panel flips
        // between GONE and VISIBLE.
        ivMood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlyPick.setVisibility(View.GONE);
                if (llyMood.getVisibility() == View.GONE) {
                    llyMood.setVisibility(View.VISIBLE);
                } else {
                    llyMood.setVisibility(View.GONE);
                }
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order content, mood, location. Only the first failing
                // check shows its toast, and nothing is written until all three pass.
                if (edt_context.getText().length() > 0) {
                    if (mood.length() > 0) {
                        if (edt_locate.getText().length() > 0) {
                            // A fresh DatabaseUtil is opened and closed around the single update.
                            // The saved timeLong includes any time-slot change made on this
                            // screen.
                            DatabaseUtil dbUtil = new DatabaseUtil(ReEditActivity.this);
                            dbUtil.open();
                            dbUtil.updateRecord(
                                    id,
                                    mood,
                                    edt_context.getText().toString(),
                                    timeLong,
                                    edt_locate.getText().toString());
                            dbUtil.close();
                            Toast.makeText(getApplicationContext(), "记录已保存", Toast.LENGTH_SHORT).show();
                            // The reply uses the same keys the activity read its extras from,
                            // except for id and timeLong, which are not sent.
                            Intent i = new Intent();
                            i.putExtra("mood",mood);
                            i.putExtra("hour",hour);
                            i.putExtra("locate",edt_locate.getText().toString());
                            i.putExtra("context",edt_context.getText().toString());
                            // setResult has to run before finish, or the caller receives no data.
                            setResult(RESULT_CODE, i);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "请填写做梦地点", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择梦境心境", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请填写梦境内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tapping the date strip toggles the time picker and always hides the mood panel.
        llyDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llyMood.setVisibility(View.GONE);
                if (rlyPick.getVisibility() == View.GONE) {
                    rlyPick.setVisibility(View.VISIBLE);
                } else {
                    rlyPick.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_re_edit, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //心境选择响应
    public void joyClick(View view) {
        // Each mood handler stores a one-character code that setMoodView maps to this same image,
        // so the saved string and the icon agree. Choosing a mood also closes the panel.
        mood = "欣";
        ivMood.setImageResource(R.mipmap.joy);
        llyMood.setVisibility(View.GONE);
    }

    public void calmClick(View view) {
        mood = "宁";
        ivMood.setImageResource(R.mipmap.calm);
        llyMood.setVisibility(View.GONE);
    }

    public void confusedClick(View view) {
        mood = "迷";
        ivMood.setImageResource(R.mipmap.confused);
        llyMood.setVisibility(View.GONE);
    }

    public void terrorClick(View view) {
        mood = "惊";
        ivMood.setImageResource(R.mipmap.terror);
        llyMood.setVisibility(View.GONE);
    }

    public void sadClick(View view) {
        mood = "哀";
        ivMood.setImageResource(R.mipmap.sad);
        llyMood.setVisibility(View.GONE);
    }

    public void angryClick(View view) {
        mood = "怒";
        ivMood.setImageResource(R.mipmap.angry);
        llyMood.setVisibility(View.GONE);
    }

    /**
     * Maps a stored mood code to its icon. Any other non-null code reaches default and leaves the
     * image as it was.
     */
    public void setMoodView(ImageView imageView, String data) {
        switch (data) {
            case "欣":
                imageView.setImageResource(R.mipmap.joy);
                break;
            case "宁":
                imageView.setImageResource(R.mipmap.calm);
                break;
            case "迷":
                imageView.setImageResource(R.mipmap.confused);
                break;
            case "惊":
                imageView.setImageResource(R.mipmap.terror);
                break;
            case "哀":
                imageView.setImageResource(R.mipmap.sad);
                break;
            case "怒":
                imageView.setImageResource(R.mipmap.angry);
                break;
            default:
                break;
        }
    }

    //时间选择响应
    public void ziClick(View view) {
        // Removes and re-adds at the same index so the period image keeps its place among the date
        // and time children. This fails with IndexOutOfBounds if llyDate has no child at
        // dateViewCount.
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.zi);
        // Removing one child and adding one keeps the child count unchanged, so dateViewCount
        // stays a valid index for the next selection.
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        // The date comes from the record's own timeLong. Only hour, minute and second are set, so
        // milliseconds keep the record's value.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        // Setting HOUR_OF_DAY keeps the calendar day, in the default time zone. For example,
        // 02:30:15.500 becomes 23:00:00.500 of the same day, which is later that day, not the
        // evening before.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        // hour mirrors the HOUR_OF_DAY just set, so the returned hour matches the saved timeLong.
        hour = 23;
    }

    /**
     * Follows the same steps as ziClick with hour 1. A record at 23:10:00 becomes 01:00:00 of the
     * same day, an earlier instant.
     */
    public void chouClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.chou);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 1;
    }

    /**
     * Sets slot hour 3. For example, 14:45:30 becomes 03:00:00 on the same date.
     */
    public void yinClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.yin);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 3);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 3;
    }

    /**
     * Sets slot hour 5. The image swap and panel close are the same as in the other time handlers.
     */
    public void maoClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.mao);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 5);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 5;
    }

    /**
     * Sets slot hour 7. Only hour, minute and second change; milliseconds keep the record's value.
     */
    public void chenClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.chen);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 7);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 7;
    }

    /**
     * Sets slot hour 9, which is both written to timeLong and kept in hour for the reply.
     */
    public void siClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.si);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 9;
    }

    /**
     * Sets slot hour 11. For example, 11:59:59 becomes 11:00:00 on the same date.
     */
    public void wuClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.wu);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 11);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 11;
    }

    /**
     * Sets slot hour 13. The picker panel closes after the image is swapped.
     */
    public void weiClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.wei);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 13);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 13;
    }

    /**
     * Sets slot hour 15, with minute and second zeroed.
     */
    public void shenClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.shen);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 15);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 15;
    }

    /**
     * Sets slot hour 17. The change reaches the database only when done is pressed.
     */
    public void youClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.you);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 17);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 17;
    }

    /**
     * Sets slot hour 19. Picking again replaces this image at the same index.
     */
    public void xuClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.xu);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 19);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 19;
    }

    /**
     * Sets slot hour 21. The twelve handlers cover the odd hours 1 to 23, two hours apart.
     */
    public void haiClick(View view) {
        llyDate.removeViewAt(dateViewCount);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.mipmap.hai);
        llyDate.addView(iv, dateViewCount);
        rlyPick.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        cal.set(Calendar.HOUR_OF_DAY, 21);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        timeLong = cal.getTimeInMillis();
        hour = 21;
    }
}
