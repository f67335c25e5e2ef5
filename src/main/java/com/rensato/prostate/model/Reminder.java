/*
 * Represents one reminder and works out when it next fires. A reminder is built either from a
 * database cursor row or from explicit values, and Gson annotations map its fields to JSON keys.
 * nextOccurrence parses the stored time, dispatches on the repeat type string, and hands off to
 * one static scheduler per type: daily, weekly, monthly, interval or as-needed. The daily, weekly
 * and monthly schedulers place a candidate at the reminder time on a chosen day, then push it a
 * day, week or month ahead once the current moment has reached it. isChangedFrom compares two
 * reminders on note, time and quest id only.
 */
package com.rensato.prostate.model;

import android.database.Cursor;

import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.progress.CookieUtils;

import com.google.gson.annotations.SerializedName;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.Objects;
import java.util.TimeZone;

public class Reminder implements Serializable {

	@SerializedName("id")
	private final Long  mId;
	@SerializedName("quest_id")
	private final Long mQuestId;
	@SerializedName("objective_id")
	private final Long mObjectiveId;
	@SerializedName("note")
	private final String mNote;
	@SerializedName("time")
	private final String mTime;
	@SerializedName("repeat")
	private final Boolean mRepeat;
	@SerializedName("repeat_type")
	private final String mRepeatType;
	@SerializedName("start_date")
	private final String mStartDate;
	@SerializedName("end_date")
	private final String mEndDate;
	@SerializedName("category_name")
	private final String mCategoryName;
	@SerializedName("day_number")
	private final Integer mDayNumber;
	@SerializedName("display_name")
	private final String mDisplayName;

	/**
	 * Neither constructor sets this field or user_id, so both keep their default values unless
	 * assigned directly.
	 */
	@SerializedName("report_type")
	public String report_type;

	@SerializedName("user_id")
  public long user_id;

	/**
	 * Fills each field from the cursor's current row through the matching ReminderTable column
	 * helper.
	 */
	public Reminder(Cursor c) {
		mId = ReminderTable.ReminderColumns.id.readLong(c);
		mQuestId = ReminderTable.ReminderColumns.questId.readLong(c);
		mObjectiveId = ReminderTable.ReminderColumns.objectiveId.readLong(c);
		mNote = ReminderTable.ReminderColumns.note.readString(c);
		mTime = ReminderTable.ReminderColumns.time.readString(c);
		mRepeat = ReminderTable.ReminderColumns.repeat.readBoolean(c);
		mRepeatType = ReminderTable.ReminderColumns.repeatType.readString(c);
		mStartDate = ReminderTable.ReminderColumns.startDate.readString(c);
		mEndDate = ReminderTable.ReminderColumns.endDate.readString(c);
		mCategoryName = ReminderTable.ReminderColumns.categoryName.readString(c);
		mDayNumber = ReminderTable.ReminderColumns.dayNumber.readInteger(c);
		mDisplayName = ReminderTable.ReminderColumns.displayName.readString(c);
	}

  public Reminder(Long id, Long questId, Long objectiveId, String note,
                  String time, Boolean repeat, String repeatType,
                  String startDate, String endDate, String categoryName,
                  Integer dayNumber, String displayName) {
    mId = id;
    mQuestId = questId;
    mObjectiveId = objectiveId;
    mNote = note;
    mTime = time;
    mRepeat = repeat;
    mRepeatType = repeatType;
    mStartDate = startDate;
    mEndDate = endDate;
    mCategoryName = categoryName;
    mDayNumber = dayNumber;
    mDisplayName = displayName;
  }

  public String getCategoryName() {
		return mCategoryName;
	}

  public Integer getDayNumber() {
    return mDayNumber;
  }

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public Long getId() {
		return mId;
	}

	public String getNote() {
		return mNote;
	}

	public Long getObjectiveId() {
		return mObjectiveId;
	}

	public Long getQuestId() {
		return mQuestId;
	}

	public Boolean getRepeat() {
		return mRepeat;
	}

	public String getRepeatType() {
		return mRepeatType;
	}

	public String getStartDate() {
		return mStartDate;
	}

	public String getTime() {
		return mTime;
	}

  /**
   * The repeat type checks are exact, case-sensitive matches, and a null type matches none of
   * them, so nextOccurrence returns null for it.
   */
  public boolean isAsNeeded() {
    return mRepeatType != null && mRepeatType.equals("asNeeded");
  }

  public boolean isDaily() {
    return mRepeatType != null && mRepeatType.equals("daily");
  }

  public boolean isInterval() {
    return mRepeatType != null && mRepeatType.equals("interval");
  }

  public boolean isMonthly() {
    return mRepeatType != null && mRepeatType.equals("monthly");
  }

  public boolean isWeekly() {
    return mRepeatType != null && mRepeatType.equals("weekly");
  }

	/**
	 * Returns -1 for a null id; a larger long is narrowed to int by keeping only its low 32 bits,
	 * and the other AsInt getters follow the same rule.
	 */
	@Deprecated
	public int getIdAsInt() {
		if (mId == null)
			return -1;
		return (int) (long) mId;
	}

	@Deprecated
	public int getQuestIdAsInt() {
		if (mQuestId == null)
			return -1;
		return (int) (long) mQuestId;
	}

	/**
	 * Returns 0 for a null or non-numeric time: "830" gives 830, but "08:30" gives 0.
	 */
	@Deprecated
	public int getTimeAsInt() {
		if (mTime == null)
			return 0;
		try {
			return Integer.parseInt(mTime);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	@Deprecated
	public int getObjectiveIdAsInt() {
		if (mObjectiveId == null)
			return -1;
		return (int) (long) mObjectiveId;
	}

  /**
   * Takes year, month and day from date, and hour through the sub-second part from time;
   * getNanoseconds is passed through unchanged as date4j's nanosecond field.
   */
  public static DateTime mergeDateTime(DateTime date, DateTime time) {
    Integer year = date.getYear();
    Integer month = date.getMonth();
    Integer day = date.getDay();
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.getNanoseconds();
    return new DateTime(year, month, day, hour, minute, second, millisecond);
  }

  /**
   * The candidate starts in today's month at the reminder time, on the smaller of dayNumber and
   * today.getNumDaysInMonth().
   */
  public static DateTime nextMonthlyDate(DateTime today, DateTime time, int dayNumber) {
    Integer year = today.getYear();
    Integer month = today.getMonth();
    // make sure not the wrong day in a month with fewer than dayNumber days (i.e. a 31st day in Feb)
    Integer day = Math.min(dayNumber, today.getNumDaysInMonth());
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.getNanoseconds();
    DateTime candidate = new DateTime(year, month, day, hour, minute, second, millisecond);
    TimeZone localTimeZone = TimeZone.getDefault();

    // Equal instants also advance, so a reminder due exactly now is scheduled a month later.
    if (today.getMilliseconds(localTimeZone) >= candidate.getMilliseconds(localTimeZone)) {
      // advance a month
      candidate = candidate.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
      // might have gone to shorter month (i.e. from Jan 31 to Feb 28)
      int correctedDay = Math.min(dayNumber, candidate.getNumDaysInMonth());
      // Example in a non-leap year: dayNumber 30, today Feb 28 after the reminder time. The
      // candidate starts on Feb 28 and the plus lands on Mar 28. correctedDay is 30, so two days
      // are added to reach Mar 30.
      if (candidate.getDay() < correctedDay) {
        candidate = candidate.plusDays(correctedDay - candidate.getDay());
      }
    }

    return candidate;
  }

  public static DateTime nextIntervalDate(DateTime today, DateTime time, int interval, String startDate) {
    // Only the date part of startDate is kept, because its time is replaced by the reminder time
    // below. Any exception raised while parsing it is caught by nextOccurrence, which then returns
    // null.
    DateTime candidate = parseDate(startDate);
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.getNanoseconds();

    candidate = new DateTime(candidate.getYear(), candidate.getMonth(), candidate.getDay(), hour, minute, second, millisecond);
    DateTime todayAtTime = new DateTime(today.getYear(), today.getMonth(), today.getDay(), hour, minute, second, millisecond);

    TimeZone localTimeZone = TimeZone.getDefault();

    // A start date still ahead of now is returned as is, at the reminder time on that date.
    if (candidate.getMilliseconds(localTimeZone) <= today.getMilliseconds(localTimeZone)) {

      // Counted in whole calendar days.
      long daysBetween = candidate.numDaysFrom(todayAtTime);
      // The cast binds before %. With interval 3 and 7 days elapsed, 7 % 3 = 1 and daysToAdd = 2.
      // An exact multiple adds a full interval once today's time has passed, and an interval of 0
      // throws ArithmeticException.
      int daysToAdd = interval - (int) daysBetween % interval;
      // Example: interval 3, start three days ago, reminder at 09:00, now 08:00. Here 3 % 3 = 0
      // gives daysToAdd 3, but today's 09:00 is still ahead, so the result is today.
      if (daysToAdd == interval && todayAtTime.getMilliseconds(localTimeZone) > today.getMilliseconds(localTimeZone)) {
        daysToAdd = 0;
      }
      return todayAtTime.plusDays(daysToAdd);
    } else {
      return candidate;
    }
  }

  public static DateTime parseDate(String text) {
    return new DateTime(text);
  }

  /**
   * Builds today at the reminder time, and today.gteq(candidate) chooses between that and
   * candidate.plusDays(1). Unlike the other schedules, no time zone is passed here.
   */
  public static DateTime nextDailyDate(DateTime today, DateTime time) {
    Integer year = today.getYear();
    Integer month = today.getMonth();
    Integer day = today.getDay();
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.getNanoseconds();
    DateTime candidate = new DateTime(year, month, day, hour, minute, second, millisecond);

    // gteq is also true on an equal instant, so a reminder due exactly now moves to tomorrow; with
    // time 08:00 and now 09:30 the result is tomorrow at 08:00.
    if (today.gteq(candidate)) {
      return candidate.plusDays(1);
    } else {
      return candidate;
    }
  }

  /**
   * weekDay uses the same numbering as today.getWeekDay(). With today 5 and weekDay 2, it becomes 9 and
   * daysUntil is 4.
   */
  public static DateTime nextWeeklyDate(DateTime today, DateTime time, int weekDay) {
    int todayWeekDay = today.getWeekDay();
    if (weekDay < todayWeekDay) weekDay += 7;
    // With both days in the same seven-day numbering, daysUntil lands between 0 and 6.
    int daysUntil = weekDay - todayWeekDay;

    Integer year = today.getYear();
    Integer month = today.getMonth();
    Integer day = today.getDay();
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.getNanoseconds();

    DateTime candidate = new DateTime(year, month, day, hour, minute, second, millisecond);
    candidate = candidate.plusDays(daysUntil);
    TimeZone localTimeZone = TimeZone.getDefault();
    // When daysUntil is 0 and the time has been reached or is exactly now, the reminder moves a
    // full week ahead.
    if (today.getMilliseconds(localTimeZone) >= candidate.getMilliseconds(localTimeZone)) {
      candidate = candidate.plusDays(7);
    }

    return candidate;
  }

  public DateTime nextOccurrenceFromNow() {
    // Uses the device default zone, the same zone the weekly, monthly and interval schedulers
    // compare in.
    return nextOccurrence(DateTime.now(TimeZone.getDefault()));
  }

  public DateTime nextOccurrence(DateTime today) {
    try {
      // CookieUtils.parseFeetInches turns mTime into a DateTime, and only its hour, minute, second
      // and nanosecond fields are used downstream.
      DateTime time = CookieUtils.parseFeetInches(this.mTime);

      // Daily is tested before the null check on mDayNumber, so it is the only repeat type that
      // works without a day number.
      if (this.isDaily()) {
        return nextDailyDate(today, time);
      }

      // Weekly, monthly and interval all need mDayNumber, so a null value yields null for them.
      if (this.mDayNumber == null) {
        return null;
      }

      if (this.isMonthly()) {
        return nextMonthlyDate(today, time, this.mDayNumber);
      } else if (this.isWeekly()) {
        int dayNumber = this.mDayNumber;
        // For a non-negative stored number this maps to 1..7: 0 becomes 1, 6 becomes 7 and 7 wraps
        // back to 1.
        dayNumber = dayNumber % 7 + 1;
        return nextWeeklyDate(today, time, dayNumber);
      } else if (this.isInterval()) {
        // Here mDayNumber is the interval length in days; the ArithmeticException from an interval
        // of 0 is caught below.
        return nextIntervalDate(today, time, this.mDayNumber, this.mStartDate);
      } else if (this.isAsNeeded()) {
        // As-needed returns today at the reminder time even when that moment has already passed.
        return mergeDateTime(today, time);
      }

    } catch (Exception e) {

    }

    // Also reached when the repeat type matches none of the five known values.
    return null;
  }

  /**
   * A null argument counts as unchanged. Only note, time and quest id are compared, so reminders
   * that differ just in repeat type, dates or day number return false. The two note checks
   * together behave like Objects.equals.
   */
  public boolean isChangedFrom(Reminder reminder) {
    if (reminder == null)
      return false;
    if ((reminder.getNote() != null && mNote == null)
            || (reminder.getNote() == null && mNote != null))
      return true;
    if (reminder.getNote() != null && !reminder.getNote().equals(mNote))
      return true;
    if (!Objects.equals(reminder.getTime(), mTime))
      return true;
    if (!Objects.equals(reminder.mQuestId, mQuestId))
      return true;
    return false;
  }
}
