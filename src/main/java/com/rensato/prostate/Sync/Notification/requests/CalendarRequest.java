package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.progress.DateFormatter;
import com.rensato.prostate.model.QuestResponseList;
import com.rensato.prostate.model.ScheduleWindow;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.TimeZone;

/**
 * Fetches questionnaire responses for a date range and wraps them, together with the constructor
 * dates, in a ScheduleWindow.
 */
public class CalendarRequest extends com.octo.android.robospice.e.a.a_2<ScheduleWindow> {

    private String dateRangeQuery;

    private final e.a.a_2 startDate;
    private final e.a.a_2 endDate;

    public CalendarRequest(e.a.a_2 start, e.a.a_2 end) {

        super(ScheduleWindow.class);
        this.startDate = start;
        this.endDate = end;
        // The device default zone and SERVER_TIME_ZONE are both passed on. The query dates are
        // formatted in the server zone.
        TimeZone srcTz = java.util.TimeZone.getDefault();
        TimeZone targetTz = TimeZone.getTimeZone(MainApplication.SERVER_TIME_ZONE);
        formatDates(start, end, srcTz, targetTz);

    }

    /**
     * Calling this again replaces dateRangeQuery but not startDate and endDate, so the returned
     * window keeps the constructor dates.
     */
    public void formatDates(e.a.a_2 start, e.a.a_2 end, TimeZone tz, TimeZone targetTz) {

        e.a.a_2 utcEnd = end.a(tz, targetTz);
        e.a.a_2 utcStart = start.a(tz, targetTz);
        Date dLocalEnd = new Date(utcEnd.a(targetTz));
        Date dLocalStart = new Date(utcStart.a(targetTz));

        String stringEndDate = DateFormatter.format(dLocalEnd, true, targetTz);
        String stringStartDate = DateFormatter.format(dLocalStart, true, targetTz);

        // responsesUrlFormat receives the start date first and the end date second.
        this.dateRangeQuery = String.format(
                MainApplication.getInstance().endpoints.responsesUrlFormat,
                stringStartDate,
                stringEndDate
        );

    }

    @Override
    public ScheduleWindow h() throws IOException {

        final String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().serverUrl);
        d.i.b.a.b.l request = j().b(new d.i.b.a.b.d_2(dateRangeQuery));
        request.a(0);
        d.i.b.a.b.i_2 headers = new d.i.b.a.b.i_2();
        headers.b(cookieString);
        request.a(headers);

        QuestResponseList responseList = null;
        d.i.b.a.b.o response = null;
        
        try {

            response = request.a();

            d.i.c.o gson = new d.i.c.o();
            responseList = gson.a(new InputStreamReader(response.b()), QuestResponseList.class);
            response.b().close();

        } catch (d.i.b.a.b.p e) {

        } finally {
            if (null != response) {
                response.a();
            }
        }

        // A window is returned even after the caught exception, with a null response list. The
        // listener then skips the merge.
        return new ScheduleWindow(startDate, endDate, responseList);

    }
}
