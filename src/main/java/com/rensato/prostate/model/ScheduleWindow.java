/*
 * Groups a start and end DateTime with a list of quest responses, all set once by the constructor
 * and only read afterwards.
 */
package com.rensato.prostate.model;

import hirondelle.date4j.DateTime;

public class ScheduleWindow {
  private DateTime start;
  private DateTime end;
  private QuestResponseList responses;

  public ScheduleWindow(DateTime start, DateTime end, QuestResponseList responses) {
    this.start = start;
    this.end = end;
    this.responses = responses;
  }

  public DateTime getEnd() {
    return end;
  }

  public DateTime getStart() {
    return start;
  }

  public QuestResponseList getResponses() {
    return responses;
  }
}
