package com.rensato.prostate.model;

import android.database.Cursor;

import com.rensato.prostate.Sync.ContentProvider.entries.ReminderTable;
import com.rensato.prostate.progress.CookieUtils;

import d.i.c.a.c_2;
import e.a.a_2;

import java.io.Serializable;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Core fields are final and set only by the constructors; report_type and user_id are public,
 * mutable and set by neither constructor.
 */
public class Reminder implements Serializable {

	@c_2("id")
	private final Long  mId;
	@c_2("quest_id")
	private final Long mQuestId;
	@c_2("objective_id")
	private final Long mObjectiveId;
	@c_2("note")
	private final String mNote;
	@c_2("time")
	private final String mTime;
	@c_2("repeat")
	private final Boolean mRepeat;
	@c_2("repeat_type")
	private final String mRepeatType;
	@c_2("start_date")
	private final String mStartDate;
	@c_2("end_date")
	private final String mEndDate;
	@c_2("category_name")
	private final String mCategoryName;
	@c_2("day_number")
	private final Integer mDayNumber;
	@c_2("display_name")
	private final String mDisplayName;

	@c_2("report_type")
	public String report_type;

	@c_2("user_id")
  public long user_id;

	/**
	 * Reads one value per column through the ReminderTable helpers. report_type stays null and
	 * user_id stays 0.
	 */
	public Reminder(Cursor c) {
		mId = ReminderTable.ReminderColumns.IdColumn.getLong(c);
		mQuestId = ReminderTable.ReminderColumns.QuestIdColumn.getLong(c);
		mObjectiveId = ReminderTable.ReminderColumns.ObjectiveIdColumn.getLong(c);
		mNote = ReminderTable.ReminderColumns.NoteColumn.getString(c);
		mTime = ReminderTable.ReminderColumns.TimeColumn.getString(c);
		mRepeat = ReminderTable.ReminderColumns.RepeatColumn.getBoolean(c);
		mRepeatType = ReminderTable.ReminderColumns.RepeatTypeColumn.getString(c);
		mStartDate = ReminderTable.ReminderColumns.StartDateColumn.getString(c);
		mEndDate = ReminderTable.ReminderColumns.EndDateColumn.getString(c);
		mCategoryName = ReminderTable.ReminderColumns.CategoryNameColumn.getString(c);
		mDayNumber = ReminderTable.ReminderColumns.DayNumberColumn.getInteger(c);
		mDisplayName = ReminderTable.ReminderColumns.DisplayNameColumn.getString(c);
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
   * All repeat-type checks are exact, case-sensitive matches, and a null repeat type makes every
   * one of them false.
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
	 * A null id gives -1. The cast keeps only the low 32 bits, so 4294967297 becomes 1.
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
	 * A null or non-numeric time gives 0, so "0830" yields 830 but "08:30" yields 0.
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
   * Takes year, month and day from date, and hour through millisecond from time.
   */
  public static a_2 mergeDateTime(a_2 date, a_2 time) {
    Integer year = date.getYear();
    Integer month = date.getMonth();
    Integer day = date.getDay();
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.d();
    return new a_2(year, month, day, hour, minute, second, millisecond);
  }

  /**
   * The candidate starts in today's month at the reminder time, on the smaller of dayNumber and
   * today.e().
   */
  public static a_2 nextMonthlyDate(a_2 today, a_2 time, int dayNumber) {
    Integer year = today.getYear();
    Integer month = today.getMonth();
    // make sure not the wrong day in a month with fewer than dayNumber days (i.e. a 31st day in Feb)
    Integer day = Math.min(dayNumber, today.e());
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.d();
    a_2 candidate = new a_2(year, month, day, hour, minute, second, millisecond);
    TimeZone localTimeZone = TimeZone.getDefault();

    // A candidate at or before today in the device zone is moved on, so the same instant is never
    // returned.
    if (today.a(localTimeZone) >= candidate.a(localTimeZone)) {
      // advance a month
      candidate = candidate.b(0, 1, 0, 0, 0, 0, 0, a_2.a_3.LastDay);
      // might have gone to shorter month (i.e. from Jan 31 to Feb 28)
      int correctedDay = Math.min(dayNumber, candidate.e());
      // The day is only ever raised here. If the month step left it at 28 and correctedDay is 31,
      // three days are added.
      if (candidate.getDay() < correctedDay) {
        candidate = candidate.b(correctedDay - candidate.getDay());
      }
    }

    return candidate;
  }

  /**
   * A start date still ahead of today is returned as is. Otherwise the next slot is counted from
   * today at the reminder time.
   */
  public static a_2 nextIntervalDate(a_2 today, a_2 time, int interval, String startDate) {
    a_2 candidate = parseDate(startDate);
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.d();

    candidate = new a_2(candidate.getYear(), candidate.getMonth(), candidate.getDay(), hour, minute, second, millisecond);
    a_2 todayAtTime = new a_2(today.getYear(), today.getMonth(), today.getDay(), hour, minute, second, millisecond);

    TimeZone localTimeZone = TimeZone.getDefault();

    if (candidate.a(localTimeZone) <= today.a(localTimeZone)) {

      // Integer division truncates to whole days.
      long daysBetween = (todayAtTime.a(localTimeZone) - candidate.a(localTimeZone)) / 1000 / 60 / 60 / 24;
      // The cast binds before %. With interval 3 and 7 days elapsed, 7 % 3 = 1 and daysToAdd = 2.
      // An exact multiple adds a full interval, and an interval of 0 throws ArithmeticException.
      int daysToAdd = interval - (int) daysBetween % interval;
      return todayAtTime.b(daysToAdd);
    } else {
      return candidate;
    }
  }

  public static a_2 parseDate(String text) {
    return new a_2(text);
  }

  /**
   * Builds today at the reminder time, and today.b(candidate) chooses between that and
   * candidate.b(1). Unlike the other schedules, no time zone is passed here.
   */
  public static a_2 nextDailyDate(a_2 today, a_2 time) {
    Integer year = today.getYear();
    Integer month = today.getMonth();
    Integer day = today.getDay();
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.d();
    a_2 candidate = new a_2(year, month, day, hour, minute, second, millisecond);

    if (today.b(candidate)) {
      return candidate.b(1);
    } else {
      return candidate;
    }
  }

  /**
   * weekDay uses the same numbering as today.f(). With today 5 and weekDay 2, it becomes 9 and
   * daysUntil is 4.
   */
  public static a_2 nextWeeklyDate(a_2 today, a_2 time, int weekDay) {
    int todayWeekDay = today.f();
    if (weekDay < todayWeekDay) weekDay += 7;
    int daysUntil = weekDay - todayWeekDay;

    Integer year = today.getYear();
    Integer month = today.getMonth();
    Integer day = today.getDay();
    Integer hour = time.getHour();
    Integer minute = time.getMinute();
    Integer second = time.getSecond();
    Integer millisecond = time.d();

    a_2 candidate = new a_2(year, month, day, hour, minute, second, millisecond);
    candidate = candidate.b(daysUntil);
    TimeZone localTimeZone = TimeZone.getDefault();
    // A match on today's weekday whose time has already passed moves a full week ahead.
    if (today.a(localTimeZone) >= candidate.a(localTimeZone)) {
      candidate = candidate.b(7);
    }

    return candidate;
  }

  /**
   * Uses the device's default time zone for now.
   */
  public a_2 nextOccurrenceFromNow() {
    return nextOccurrence(a_2.b(TimeZone.getDefault()));
  }

  /**
   * Only daily reminders work without a day number. Any exception, including a null start date or
   * a zero interval, and any unknown repeat type give null.
   */
  public a_2 nextOccurrence(a_2 today) {
    try {
      a_2 time = CookieUtils.parseFeetInches(this.mTime);

      if (this.isDaily()) {
        return nextDailyDate(today, time);
      }

      if (this.mDayNumber == null) {
        return null;
      }

      if (this.isMonthly()) {
        return nextMonthlyDate(today, time, this.mDayNumber);
      } else if (this.isWeekly()) {
        int dayNumber = this.mDayNumber;
        // Shifts the stored day number by one: 0 becomes 1, 6 becomes 7 and 7 becomes 1.
        dayNumber = dayNumber % 7 + 1;
        return nextWeeklyDate(today, time, dayNumber);
      } else if (this.isInterval()) {
        return nextIntervalDate(today, time, this.mDayNumber, this.mStartDate);
      } else if (this.isAsNeeded()) {
        return mergeDateTime(today, time);
      }

    } catch (Exception e) {

    }

    return null;
  }

  /**
   * A null argument counts as unchanged. Only note, time and quest id are compared.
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
