/*
 * A horizontal time-ruler view whose center marks the time in mCalendar, spanning containsSecond
 * seconds at perMinuteWidth density-scaled pixels per minute. Every time or scale change goes
 * through updateTime, which rebuilds leftCalendar and rightCalendar around the center. A redraw
 * then paints the day's strip with 10-minute ticks and hourly labels, the local or cloud recording
 * bars, and a red center line. Drags and flings turn pixel offsets into seconds through addSecond,
 * which clamps to the current time and the current day, while pinches step the scale through zoom.
 * The listener gets copies of the time: onValueChange on each move, and onValueChangeEnd when a
 * gesture or zoom finishes.
 */
package com.rentelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.rentelin.domain.FileEntity;
import com.rentelin.util.DateUtils;
import com.rentelin.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class ScalePanel extends View
{
	/**
	 * Factor applied to perMinuteWidth per pinch step: 2 zooms in, 1/2 zooms out.
	 */
	private static final float CHANGE = 2.0f;
	// ---------------------------------刻度尺参数--------------------------
	/**
	 * 刻度尺 一个小单位 代表的分钟
	 */

	private static final int PER_UNIT_SECOND = 10 * 60;
	/**
	 * A tick is drawn every PER_UNIT_MINUTE minutes; ticks whose running minute count is a
	 * multiple of PER_BIG_UNIT_MINUTE get the tall line and an HH:mm label.
	 */
	private static final int PER_BIG_UNIT_MINUTE = 60;
	private static final int PER_UNIT_MINUTE = 10;
	private static final int PER_BIG_UNIT_CONTAINS = 6;

	/**
	 * Text size in dp; multiplied by density for the text paint and also used as the gap between
	 * the ruler line and the label baseline.
	 */
	private static final int TEXT_SIZE = 14;
	/**
	 * 刻度尺线条宽度 和 游标线条宽度
	 */
	private static final int STROKE_WIDTH = 4;
	/**
	 * Big tick height is the ruler-line Y divided by this, twice the short tick's cursorBottomY /
	 * 12.
	 */
	private static final int UNIT_DIVIDE_COUNT = 6;
	// ------------------------------------------------------

	private OnValueChangeListener mListener;
	/**
	 * Runs the fling after a fast release; computeScroll reads its X offsets and converts them
	 * into seconds.
	 */
	private Scroller mScroller;
	/**
	 * Created on the first unlocked touch and fed every event, so ACTION_UP can measure the
	 * release speed.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Platform minimum fling speed in px/s; slower releases end the drag at once instead of
	 * flinging.
	 */
	private int mMinVelocity;

	private float mDensity;

	private Paint linePaint;
	/// bgpaint 
	private final Paint bgPaint;
	/**
	 * Orange bars for cloud recordings and teal bars for local ones; drawFileDate picks one set by
	 * showNoUploadedRecord.
	 */
	private Paint cloudFilePaint;
	private Paint localFilePaint;
	private TextPaint textPaint;
	/**
	 * 中间线画笔
	 */
	private Paint middlePaint;
	/**
	 * 长度
	 */
	private float mWidth;
	/**
	 * 高度
	 */
	float mHeight;
	int paddingStart;
	/**
	 * Not the view's padding: onLayout sets it to 3/16 of the height, the top edge of the white
	 * strip and of the file bars.
	 */
	int paddingTop;
	/**
	 * 基本单位 = perUnitMinute 分钟
	 * 
	 * 1 分钟 最宽猜多少 1 分钟 最窄多少
	 */
	private int perMinuteWidth = 1;
	/**
	 * 一个单位 = perUnitMinute 的 宽度
	 */
	private float unitWidth;

	/**
	 * X 开始点 .. center >>> 当前时间
	 */
	private Calendar mCalendar;
	/**
	 * 刻度尺游标线的Y坐标
	 */
	float cursorBottomY = 0;
	/**
	 * Baseline for hour labels, one scaled text size below the ruler line.
	 */
	float textY;
	/**
	 * 小刻度线的 高度
	 */
	float itemShortCursorHeight = 0;
	/**
	 * 大刻度线
	 */
	float itemBigcursorHeight = 0;
	/**
	 * 文件底部 Y 坐标
	 */
	float fileBottomY;

	/**
	 * Seconds spanned by the full width; 21600 (6 h) until onLayout recomputes it. Example: 1080
	 * px wide, density 3, perMinuteWidth 1 gives 1080 / 1 / 3 * 60 = 21600.
	 */
	private int containsSecond = 21600;
	/**
	 * 一个屏幕 包含秒数的 一半 :
	 * mCalendar 的 上一刻 至 halfContainsSecond 秒
	 */
	private int halfContainsSecond = 21600 / 2;
	/**
	 * X of the previous touch event, set at the end of every unlocked event so each ACTION_MOVE
	 * sees only the delta since the last one.
	 */
	private float mLastX;
	/**
	 * Pointer spread at the last zoom step; pinch changes are measured from it.
	 */
	private float oldDist = 0;
	private int mode = 0;
	final int NONE = 0;
	final int DRAG = 1;
	final int ZOOM = 2;
	/**
	 * Scroller X already turned into time; computeScroll applies only the difference since the
	 * last frame.
	 */
	private int flingOffsetX = 0;
	/**
	 * True while a fling started by countVelocityTracker runs; cleared when it ends or is aborted
	 * so onValueChangeEnd fires once.
	 */
	private boolean isFling = false;
	/**
	 * While set, touches do nothing but show a toast on release, and getNextFile also searches
	 * local files.
	 */
	private boolean isLock;
	/**
	 * The view's own lists, filled by setData; lookups stop early, so they give correct answers
	 * only when entries are in ascending start order.
	 */
	private ArrayList<FileEntity> localFiles = new ArrayList<>();
	private ArrayList<FileEntity> cloudFiles = new ArrayList<>();
	/**
	 * Times at the left and right edges, rebuilt by updateTime; drawCursorLine may pull
	 * rightCalendar back to the end of the day.
	 */
	private Calendar leftCalendar;
	private Calendar rightCalendar;
	/**
	 * Selects which list is drawn: local when true, cloud otherwise.
	 */
	public boolean showNoUploadedRecord = false;

	/**
	 * Builds the paints and starts the center at today's midnight with both edges equal to it,
	 * until onLayout supplies the width and updateTime spreads them.
	 */
	public ScalePanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mScroller = new Scroller(getContext());
		mDensity = getContext().getResources().getDisplayMetrics().density;
		mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
		linePaint = new Paint();
		linePaint.setStrokeWidth(STROKE_WIDTH);
		linePaint.setColor(Color.parseColor("#333333"));
		bgPaint = new Paint();
		bgPaint.setStrokeWidth(STROKE_WIDTH);
		bgPaint.setColor(Color.parseColor("#ffffff"));
		cloudFilePaint = new Paint();
		cloudFilePaint.setStrokeWidth(STROKE_WIDTH);
		cloudFilePaint.setColor(Color.parseColor("#f88d63"));
		localFilePaint = new Paint();
		localFilePaint.setStrokeWidth(STROKE_WIDTH);
		localFilePaint.setColor(Color.parseColor("#7aefdf"));
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setTextSize(mDensity * TEXT_SIZE);
		middlePaint = new Paint();
		middlePaint.setStrokeWidth(2);
		middlePaint.setColor(Color.parseColor("#ef4a4a"));
		// Width in px of one 10-minute unit, e.g. 1 * 2 * 10 = 20 px at density 2.
		unitWidth = (float) perMinuteWidth * mDensity * PER_UNIT_MINUTE;
		mCalendar = Calendar.getInstance();
		mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE), 0, 0, 0);
		leftCalendar = Calendar.getInstance();
		leftCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
		rightCalendar = Calendar.getInstance();
		rightCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
	}

	public void lock()
	{
		isLock = true;
	}

	public void unLock()
	{
		isLock = false;
	}

	/**
	 * Returns the first local file that ends after starttimeCal, or null once a file starts after
	 * endTimeCal; on a start-sorted list that is the first file overlapping the range. A reversed
	 * range returns null, and the scan stops at a file with a missing time.
	 */
	public FileEntity getLocalFile(Calendar starttimeCal, Calendar endTimeCal)
	{
		if (starttimeCal.after(endTimeCal))
		{
			return null;
		}
		if (localFiles.isEmpty())
			return null;
		for (FileEntity f : localFiles)
		{
			if (f.startTimeCal == null || f.endTimeCal == null)
			{
				break;
			}
			if (f.startTimeCal.after(endTimeCal))
			{
				return null;
			}
			if (f.endTimeCal.after(starttimeCal))
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * Returns the first local file whose start and end both bound the given time, ends included; a
	 * file 10:00 to 10:30 matches 10:30:00.000.
	 */
	public FileEntity getLocalFile(Calendar starttimeCal)
	{
		if (localFiles.isEmpty())
			return null;
		for (FileEntity f : localFiles)
		{
			if (f.startTimeCal == null || f.endTimeCal == null)
			{
				break;
			}
			if (starttimeCal.getTimeInMillis() >= f.startTimeCal.getTimeInMillis() && starttimeCal.getTimeInMillis() <= f.endTimeCal.getTimeInMillis())
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * 当前时间所在的云端录像
	 */
	public FileEntity getCurrentCloudFile()
	{
		// A match starts no later than the center time and ends strictly after it; the scan stops
		// at the first file starting later or one with a missing time.
		if (cloudFiles.isEmpty())
			return null;
		for (FileEntity f : cloudFiles)
		{
			if (f.startTimeCal == null || f.endTimeCal == null)
			{
				break;
			}
			if (f.startTimeCal.after(mCalendar))
			{
				return null;
			}
			else if (f.endTimeCal.after(mCalendar))
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * Same rule as getCurrentCloudFile, applied to the local list.
	 */
	public FileEntity getCurrentLocalFile()
	{
		if (localFiles.isEmpty())
			return null;
		for (FileEntity f : localFiles)
		{
			if (f.startTimeCal == null || f.endTimeCal == null)
			{
				break;
			}
			if (f.startTimeCal.after(mCalendar))
			{
				return null;
			}
			else if (f.endTimeCal.after(mCalendar))
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * Returns the field itself, so changing it bypasses updateTime, the listener and the redraw.
	 */
	public Calendar getCurrent()
	{
		return mCalendar;
	}

	/**
	 * 获取下一个录像
	 */
	public FileEntity getNextFile(Calendar calendar)
	{
		// Locked: the next file from each list is taken and the earlier start wins, with equal
		// starts returning the cloud file. Unlocked: only cloud files are searched.
		if(isLock)
		{
			FileEntity file1=getNextFile(calendar,localFiles);
			FileEntity file2=getNextFile(calendar,cloudFiles);
			if(file1==null)
			{
				return file2;
			}
			else if(file2==null)
			{
				return file1;
			}
			else
			{
				if(file1.startTimeCal.before(file2.startTimeCal))
					return file1;
				else
					return file2;
			}
		}
		else
		{
			return getNextFile(calendar, cloudFiles) ;
		}
	}
	/**
	 * 获取下一个录像
	 */
	public FileEntity getNextLocalFile(Calendar calendar)
	{
		// Same scan as the private getNextFile, over the local list.
		if (localFiles == null || localFiles.isEmpty())
			return null;
		for (FileEntity f : localFiles)
		{
			if (f.startTimeCal == null || f.endTimeCal == null)
			{
				return null;
			}
			else if (!f.startTimeCal.before(calendar))
			{
				System.out.println("bingo!before");
				return f;
			}
			else if (f.endTimeCal.after(calendar))
			{
				System.out.println("bingo!after");
				return f;
			}
		}
		return null;
	}
	/**
	 * Returns the first file that starts at or after calendar or is still running at it, so a file
	 * in progress counts as next; a missing time ends the search with null.
	 */
	private FileEntity getNextFile(Calendar calendar,ArrayList<FileEntity> files)
	{
		if (files == null || files.isEmpty())
			return null;
		for (FileEntity f : files)
		{
			if (f.startTimeCal == null || f.endTimeCal == null)
			{
				return null;
			}
			else if (!f.startTimeCal.before(calendar))
			{
				System.out.println("bingo!before");
				return f;
			}
			else if (f.endTimeCal.after(calendar))
			{
				System.out.println("bingo!after");
				return f;
			}
		}
		return null;
	}
	/**
	 * scaleChange is true for zooms and for drags and flings through addSecond, and false for
	 * playback updates, setCalendarLong and the end of a drag or fling.
	 */
	public interface OnValueChangeListener
	{
		void onValueChange(Calendar calendar, boolean scaleChange);

		void onValueChangeEnd(Calendar calendar, boolean scaleChange);
	}

	public void setValueChangeListener(OnValueChangeListener listener)
	{
		mListener = listener;

	}

	/**
	 * Recomputes the span for the new width and rebuilds the edges. Vertical positions come from
	 * the height: the strip top is at 3/16, file bars end at 9/16, and the ruler line sits at
	 * 12/16.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		mWidth = getWidth();
		mHeight = getHeight();
		paddingStart = getPaddingStart();
		int paddingBottom = getPaddingBottom();

		// The (int) cast applies before the multiply, so integer division truncates: height 200
		// gives 600 / 16 = 37.
		paddingTop = (int) mHeight * 3 / 16;
		cursorBottomY = mHeight * 12f / 16f;
		fileBottomY = mHeight * 9f / 16f;
		textY = cursorBottomY + TEXT_SIZE * mDensity;
		itemShortCursorHeight = cursorBottomY / 12f;
		itemBigcursorHeight = cursorBottomY / UNIT_DIVIDE_COUNT;
		containsSecond = (int) ((mWidth / perMinuteWidth / mDensity) * 60);
		updateTime();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Order matters: drawCursorLine clips rightCalendar to midnight before drawFiles reads it, and
	 * the center line is drawn last so it stays on top.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawCursorLine(canvas);
		drawFileDate(canvas);
		drawMiddleLine(canvas);
	}

	private void drawFileDate(Canvas canvas)
	{
		if (showNoUploadedRecord)
			drawFiles(localFiles, canvas, localFilePaint);
		else
			drawFiles(cloudFiles, canvas, cloudFilePaint);
	}

	public void setNoUploadedRecord(boolean noUploadedRecord)
	{
		showNoUploadedRecord = noUploadedRecord;
		invalidate();
	}

	/**
	 * Paints one bar per file from paddingTop to fileBottomY, clipped to the window. Because
	 * lastCal starts at the left edge, a file already running there is drawn from x = 0; the loop
	 * stops at the first file starting past the right edge.
	 */
	private void drawFiles(ArrayList<FileEntity> files, Canvas canvas, Paint paint)
	{
		Calendar lastCal = leftCalendar;
		for (FileEntity file : files)
		{
			if (file == null || file.startTimeCal == null)
			{
				System.out.println("file空指针:" + file);
				System.out.println("files:" + files);
				continue;
			}
			if (file.endTimeCal == null)
			{
				System.out.println("file空指针:" + file);
				System.out.println("files:" + files);
				continue;
			}
			if (file.startTimeCal.after(rightCalendar))
			{
				break;
			}
			if (file.endTimeCal.before(lastCal))
			{
				continue;
			}

			if (file.startTimeCal.after(lastCal))
			{
				lastCal = file.startTimeCal;
			}
			Calendar endCal;
			if (file.endTimeCal.before(rightCalendar))
			{
				endCal = file.endTimeCal;
			}
			else
			{
				endCal = rightCalendar;
			}
			float startX;
			float endX;
			float startY = paddingTop;
			float endY = fileBottomY;
			// Pixels per millisecond, perMinuteWidth * density / 60000; at 1 and density 2, a file
			// starting 30 min after the left edge lands at 1,800,000 * 2 / 60000 = 60 px.
			float per = perMinuteWidth * mDensity / 60 / 1000;

			startX = (lastCal.getTimeInMillis() - leftCalendar.getTimeInMillis()) * per;
			endX = (endCal.getTimeInMillis() - leftCalendar.getTimeInMillis()) * per;
			canvas.drawRect(startX, startY, endX, endY, paint);
		}
	}

	/**
	 * Draws the white strip and ruler line for the center's day only, then the ticks and labels
	 * between its midnight and the next.
	 */
	private void drawCursorLine(Canvas canvas)
	{

		canvas.save();
		Calendar t0 = Calendar.getInstance();
		t0.setTimeInMillis(mCalendar.getTimeInMillis());
		t0.set(Calendar.HOUR_OF_DAY, 0);
		t0.set(Calendar.MINUTE, 0);
		t0.set(Calendar.SECOND, 0);
		Calendar t24 = Calendar.getInstance();
		t24.setTimeInMillis(mCalendar.getTimeInMillis());
		t24.set(Calendar.HOUR_OF_DAY, 24);
		t24.set(Calendar.MINUTE, 0);
		t24.set(Calendar.SECOND, 0);
		// Seconds from midnight to the center; compared below with half the span to see whether
		// midnight is on screen.
		int t = (int) (mCalendar.getTimeInMillis() - t0.getTimeInMillis()) / 1000;// 秒

		// Replaces the field with t24, so file bars drawn afterwards also stop at midnight;
		// updateTime rebuilds it on the next time change.
		if (rightCalendar.getTimeInMillis() >= t24.getTimeInMillis())
			rightCalendar = t24;

		// Number of 10-minute steps across the width, e.g. 21600 / 60 / 10 = 36; the loop runs one
		// extra step to reach the right edge.
		int units = containsSecond / 60 / PER_UNIT_MINUTE;
		// The first tick is aligned to the next 10-minute mark at or after the left edge: 09:37:20
		// gives minuteLeft 7, minutesLeft 3, and tc = 09:40:20 minus 20 s = 09:40:00, with
		// startFullMinute 40.
		int startFullMinute = leftCalendar.get(Calendar.MINUTE);
		int startSecond = leftCalendar.get(Calendar.SECOND);
		int minuteLeft = startFullMinute % PER_UNIT_MINUTE;// 一个单位的分钟还剩
		int minutesLeft = PER_UNIT_MINUTE - minuteLeft;// 一个单位的分钟还剩
		// An edge already on a mark, such as 09:40:00, is itself the first tick.
		if (minuteLeft == 0 && startSecond == 0)
		{
			minutesLeft = 0;
		}
		Calendar tc = Calendar.getInstance();
		tc.setTimeInMillis(leftCalendar.getTimeInMillis());

		tc.add(Calendar.MINUTE, minutesLeft);
		tc.add(Calendar.SECOND, -startSecond);

		// Minutes past the hour, counted without wrapping, so % 60 finds hour ticks: 40, 50, then
		// 60 gets a label.
		startFullMinute += minutesLeft;
		float per = perMinuteWidth * mDensity / 60 / 1000;
		// Here startX holds a Y value: the top of the white strip.
		float startX = paddingTop;
		float endX = (rightCalendar.getTimeInMillis() - leftCalendar.getTimeInMillis()) * per;

		// When the center is more than half a span past midnight, the left edge is in the same day
		// and the strip starts at x = 0; otherwise it starts at midnight's x.
		if (t > containsSecond / 2)
		{
			canvas.drawRect(0, startX, endX, fileBottomY, bgPaint);
			canvas.drawLine(0, cursorBottomY, endX, cursorBottomY, linePaint);
		}
		else
		{
			float t0x = (t0.getTimeInMillis() - leftCalendar.getTimeInMillis()) * per;
			canvas.drawRect(t0x, startX, endX, fileBottomY, bgPaint);
			canvas.drawLine(t0x, cursorBottomY, endX, cursorBottomY, linePaint);
		}

		for (int f = 0; f <= units; f++)
		{
			// Ticks before midnight are skipped without drawing, keeping startFullMinute in step
			// with tc.
			if (tc.getTimeInMillis() < t0.getTimeInMillis())
			{
				startFullMinute += PER_UNIT_MINUTE;
				tc.add(Calendar.MINUTE, PER_UNIT_MINUTE);
				continue;
			}
			// Stops once ticks pass the next midnight; a tick exactly at t24 still passes this
			// test.
			if (tc.getTimeInMillis() > t24.getTimeInMillis())
			{
				return;
			}
			startX = (tc.getTimeInMillis() - leftCalendar.getTimeInMillis()) * per;
			float startY = cursorBottomY;
			if (startFullMinute % PER_BIG_UNIT_MINUTE == 0)
			{
				float endY = startY - itemBigcursorHeight;
				canvas.drawLine(startX, endY, startX, startY, linePaint);
				String hour = DateUtils.getDefaultShortTime(tc);
				// The next midnight also formats as 00:00; comparing with t0 tells it apart from
				// the day's start so it reads 24:00.
				if ("00:00".equals(hour) && tc.getTimeInMillis() > t0.getTimeInMillis())
				{
					hour = "24:00";
				}
				// Centers the label on its tick.
				float timeWidth = Layout.getDesiredWidth(hour, textPaint);
				canvas.drawText(hour, startX - timeWidth / 2, textY, textPaint);

			}
			else
			{
				float endY = startY - itemShortCursorHeight;
				canvas.drawLine(startX, endY, startX, startY, linePaint);
			}
			startFullMinute += PER_UNIT_MINUTE;
			tc.add(Calendar.MINUTE, PER_UNIT_MINUTE);

		}
		canvas.restore();

	}

	/**
	 * Both edges are new copies of the center shifted by half the span, e.g. center 12:00 with
	 * 21600 s gives 09:00 to 15:00.
	 */
	private void updateTime()
	{
		leftCalendar = Calendar.getInstance();
		leftCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
		rightCalendar = Calendar.getInstance();
		rightCalendar.setTimeInMillis(mCalendar.getTimeInMillis());
		leftCalendar.add(Calendar.SECOND, -containsSecond / 2);
		rightCalendar.add(Calendar.SECOND, containsSecond / 2);

	}

	/**
	 * Copies both lists into the view's own lists and redraws; a null argument makes addAll throw.
	 */
	public void setData(ArrayList<FileEntity> localFiles, ArrayList<FileEntity> cloudFiles)
	{
		this.localFiles.clear();
		this.localFiles.addAll(localFiles);
		this.cloudFiles.clear();
		this.cloudFiles.addAll(cloudFiles);
		postInvalidate();
	}

	/**
	 * 播放时的更新
	 * 
	 * @param timeAdd
	 */
	public void addProgress(long timeAdd)
	{
		// Playback step: moves the center by timeAdd ms without addSecond's clamps; the (int) cast
		// limits one step to about 24.8 days.
		mCalendar.add(Calendar.MILLISECOND, (int) timeAdd);
		updateTime();
		if (mListener != null)
		{
			Calendar tTimeCal = Calendar.getInstance();
			tTimeCal.setTimeInMillis(mCalendar.getTimeInMillis());
			mListener.onValueChange(tTimeCal, false);
		}
		postInvalidate();
	}

	/**
	 * Moves the center in place to an absolute epoch-millisecond time and notifies with
	 * scaleChange false.
	 */
	public void setCalendarLong(long timeLong)
	{
		mCalendar.setTimeInMillis(timeLong);
		updateTime();
		if (mListener != null)
		{
			Calendar tTimeCal = Calendar.getInstance();
			tTimeCal.setTimeInMillis(mCalendar.getTimeInMillis());
			mListener.onValueChange(tTimeCal, false);
		}
		postInvalidate();
	}

	/**
	 * 设置游标 走动 数据变化
	 * 
	 * @param val
	 */
	public void addSecond(int val)
	{
		// A zero step doubles as the stop signal for a fling: it aborts the scroller and reports
		// the end once, and otherwise does nothing. A fling frame whose offset truncates to 0
		// seconds ends the fling this way.
		if (val == 0)
		{
			if (isFling)
			{
				isFling = false;
				mScroller.abortAnimation();
				if (mListener != null)
				{
					Calendar tTimeCal = Calendar.getInstance();
					tTimeCal.setTimeInMillis(mCalendar.getTimeInMillis());
					mListener.onValueChangeEnd(tTimeCal, false);
				}
			}
			return;
		}

		// The target is the center plus val, capped at the device's current time.
		Calendar cal1 = Calendar.getInstance();// 不可超过 当前时间
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(mCalendar.getTimeInMillis());
		cal2.add(Calendar.SECOND, val);
		if (cal2.after(cal1))
		{
			cal2 = cal1;
		}
		// 逻辑：如果 跨 凌晨，就只能在零点至24，24至零点中间跳动
		int day = mCalendar.get(Calendar.DATE);
		// A target on another day is pinned to this day's 00:00:00 when moving back or
		// 23:59:59.999 when moving forward, then set back to the center's date; from 23:50 a +20
		// min step stops at 23:59:59.999.
		if (day != cal2.get(Calendar.DATE))
		{
			if (cal2.before(mCalendar))
			{
				cal2.set(Calendar.HOUR_OF_DAY, 0);
				cal2.set(Calendar.MINUTE, 0);
				cal2.set(Calendar.SECOND, 0);
			}
			else
			{
				cal2.set(Calendar.HOUR_OF_DAY, 23);
				cal2.set(Calendar.MINUTE, 59);
				cal2.set(Calendar.SECOND, 59);
				cal2.set(Calendar.MILLISECOND, 999);
			}
			cal2.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), day);
		}
		setCurrentTime(cal2, true);
	}

	/**
	 * Stores a copy, so later changes to the caller's calendar do not move the ruler; the listener
	 * gets its own copy too.
	 */
	public void setCurrentTime(Calendar calendar, boolean shouldAnimate)
	{
		Calendar nCal = Calendar.getInstance();
		nCal.setTimeInMillis(calendar.getTimeInMillis());
		mCalendar = nCal;
		updateTime();
		if (mListener != null)
		{
			Calendar tTimeCal = Calendar.getInstance();
			tTimeCal.setTimeInMillis(mCalendar.getTimeInMillis());
			mListener.onValueChange(tTimeCal, shouldAnimate);
		}
		postInvalidate();
	}

	/**
	 * Defaults to scaleChange true.
	 */
	public void setCurrentTime(Calendar calendar)
	{
		setCurrentTime(calendar, true);
	}

	/**
	 * 刻度尺 中间线
	 * 
	 * @param canvas
	 */
	private void drawMiddleLine(Canvas canvas)
	{
		// Full-height line at the horizontal center, the position mCalendar stands for.
		canvas.save();
		float endY = getHeight();
		canvas.drawLine(mWidth / 2f, 0, mWidth / 2f, endY, middlePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		performClick();
		// Locked views pass the event to the default handler and show a toast only on release.
		if (isLock)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				ToastUtils.showToast("录像正在预约，请取消预约");
			}
			return super.onTouchEvent(event);
		}
		// Only the integer X is used; drags measure it against the previous event's X.
		int unitW = (int) event.getX();
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// A new touch halts any running fling scroller.
			mScroller.forceFinished(true);
			if (event.getPointerCount() == 2)
			{
				mode = ZOOM;
			}
			else if (event.getPointerCount() == 1)
			{
				mode = DRAG;
			}
			else
			{
				mode = NONE;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger more than 10 px from the first switches to pinch mode and records
			// the spread.
			float newDist = caluDist(event);
			if (newDist > 10f)
			{
				mode = ZOOM;
				oldDist = newDist;
			}
			break;
		// In drag mode the pixel delta becomes seconds: at density 2 and perMinuteWidth 1 one
		// pixel is 30 s, so moving the finger 10 px left advances time 300 s.
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM)
			{
				float newDist1 = caluDist(event);
				float dTo = newDist1 - oldDist;
				// Each 30 px change in spread is one zoom step and resets the baseline, so a long
				// pinch can step several times.
				if (Math.abs(dTo) > 30)
				{
					// 缩放值
					if (dTo > 0)
					{
						zoom(CHANGE);
					}
					else
					{
						zoom(1 / CHANGE);
					}
					oldDist = newDist1;
				}
			}
			else if (mode == DRAG)
			{
				// 此处的原理在于，如果移动的距离越多,时间变化越大
				addSecond((int) ((mLastX - unitW) / (perMinuteWidth * mDensity / 60)));
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a one-finger release can fling; after a pinch the mode is already NONE.
			if (mode == DRAG)
			{
				countVelocityTracker();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger of a pinch leaves no mode, so the remaining finger neither
			// drags nor zooms until a new touch.
			mode = NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}
		mLastX = unitW;
		return true;
	}

	/**
	 * perMinuteWidth is an int, so *= truncates: zooming in gives 1, 2, 4, then 8 becomes 6;
	 * zooming out from 6 gives 3, then 1.5 truncates to 1, and 0 is raised to 1. The span and
	 * edges are then recomputed around the unchanged center.
	 */
	private void zoom(float change)
	{
		perMinuteWidth *= change;
		// 防止越界
		if (perMinuteWidth < 1)
			perMinuteWidth = 1;
		if (perMinuteWidth > 4)
		{
			perMinuteWidth = 6;
		}
		unitWidth = (float) perMinuteWidth * mDensity * PER_UNIT_MINUTE;
		containsSecond = (int) ((mWidth / perMinuteWidth / mDensity) * 60);
		halfContainsSecond = containsSecond / 2;
		updateTime();
		if (mListener != null)
		{
			Calendar tempCal = Calendar.getInstance();
			tempCal.setTimeInMillis(mCalendar.getTimeInMillis());
			mListener.onValueChangeEnd(tempCal, true);
		}
		postInvalidate();
	}

	/**
	 * Straight-line distance between pointers 0 and 1; the event must hold two pointers.
	 */
	private float caluDist(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		float s = (float) Math.sqrt(x * x + y * y);
		return s;
	}

	/**
	 * Velocity in px/s, capped at 1500. A faster release starts an unbounded horizontal fling from
	 * x = 0; a slower one reports the drag end at once.
	 */
	private void countVelocityTracker()
	{

		mVelocityTracker.computeCurrentVelocity(1000, 1500f);// 初始化速度的单位
		float xVelocity = mVelocityTracker.getXVelocity();// 当前的速度
		if (Math.abs(xVelocity) > mMinVelocity)
		{
			flingOffsetX = 0;
			isFling = true;
			mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
		}
		else
		{
			if (mListener != null)
			{
				Calendar tempCal = Calendar.getInstance();
				tempCal.setTimeInMillis(mCalendar.getTimeInMillis());
				mListener.onValueChangeEnd(tempCal, false);
			}
		}
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		// When the scroller reaches its final X the fling is over, and isFling makes sure the end
		// is reported only once.
		if (mScroller.computeScrollOffset())
		{
			if (mScroller.getCurrX() == mScroller.getFinalX())
			{
				if (isFling)
				{
					isFling = false;
					if (mListener != null)
					{
						Calendar tempCal = Calendar.getInstance();
						tempCal.setTimeInMillis(mCalendar.getTimeInMillis());
						mListener.onValueChangeEnd(tempCal, false);
					}
				}
			}
			else
			{
				int currX = mScroller.getCurrX();
				// dX runs opposite to the scroller, as drags do: a rightward fling gives negative
				// dX and moves time back.
				int dX = flingOffsetX - currX;
				// Each scroller pixel moves time by 60 / (perMinuteWidth * density) seconds. addSecond ends in
				// postInvalidate, and the next draw calls computeScroll again, which keeps the
				// fling running.
				addSecond((int) ((float) dX / (perMinuteWidth * mDensity) * 60));
				flingOffsetX = currX;
			}
		}
	}

	public void resetTime(Calendar time)
	{
		// Lists are cleared first, so the listener sees the new time with no recordings loaded.
		resetData();
		setCurrentTime(time);
	}
	/**
	 * 重置数据，清空录像
	 */
	public void resetData()
	{
		// Only the lists are cleared; time and scale stay as they are.
		localFiles.clear();
		cloudFiles.clear();
		postInvalidate();
	}
}
