package com.rensato.prostate.model;

import e.a.a_2;

/**
 * Holds the start, end and responses as passed in. Nothing checks that start precedes end or that
 * any argument is non-null.
 */
public class ScheduleWindow {
  private a_2 start;
  private a_2 end;
  private QuestResponseList responses;

  public ScheduleWindow(a_2 start, a_2 end, QuestResponseList responses) {
    this.start = start;
    this.end = end;
    this.responses = responses;
  }

  public a_2 getEnd() {
    return end;
  }

  public a_2 getStart() {
    return start;
  }

  public QuestResponseList getResponses() {
    return responses;
  }
}
