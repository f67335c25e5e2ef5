/*
 * Builds the entries-by-date query URL at construction time. When the request runs, it GETs that
 * URL with the stored cookies, parses a QuestResponseList and pairs it with the original dates.
 * formatDates shifts both dates from the device time zone to MainApplication.timeZoneId, formats
 * them with DateFormatter and fills apiUrls.entriesByDateUrl with start first and end second. The
 * returned window keeps the unshifted dates, so listeners see the caller's range while the server
 * receives the converted one.
 */
package com.rensato.prostate.Sync.Notification.requests;

import android.webkit.CookieManager;

import com.rensato.prostate.MainApplication;
import com.rensato.prostate.progress.DateFormatter;
import com.rensato.prostate.model.QuestResponseList;
import com.rensato.prostate.model.ScheduleWindow;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;
import com.google.gson.Gson;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.TimeZone;

/**
 * Fetches questionnaire responses for a date range and wraps them, together with the constructor
 * dates, in a ScheduleWindow. It is executed without a cache key: robospice merges pending requests
 * of one result type and cache key, and each caller is to get its own window.
 */
public class CalendarRequest extends GoogleHttpClientSpiceRequest<ScheduleWindow> {

    /**
     * Full request URL, written by formatDates and read by loadDataFromNetwork.
     */
    private String dateRangeQuery;

    /**
     * Kept exactly as passed in, without time-zone conversion, and copied into the resulting
     * ScheduleWindow.
     */
    private final DateTime startDate;
    private final DateTime endDate;

    public CalendarRequest(DateTime start, DateTime end) {

        super(ScheduleWindow.class);
        this.startDate = start;
        this.endDate = end;
        TimeZone srcTz = java.util.TimeZone.getDefault();
        TimeZone targetTz = TimeZone.getTimeZone(MainApplication.timeZoneId);
        formatDates(start, end, srcTz, targetTz);

    }

    /**
     * Public, so calling it again before execution replaces the URL this request will fetch.
     */
    public void formatDates(DateTime start, DateTime end, TimeZone tz, TimeZone targetTz) {

        // changeTimeZone shifts the wall-clock fields; for example, 10:00 in a UTC+2 device zone
        // becomes 08:00 when targetTz is UTC.
        DateTime utcEnd = end.changeTimeZone(tz, targetTz);
        DateTime utcStart = start.changeTimeZone(tz, targetTz);
        // getMilliseconds(targetTz) reads the shifted fields as targetTz local time to get the
        // instant that java.util.Date needs.
        Date dLocalEnd = new Date(utcEnd.getMilliseconds(targetTz));
        Date dLocalStart = new Date(utcStart.getMilliseconds(targetTz));

        String stringEndDate = DateFormatter.format(dLocalEnd, true, targetTz);
        String stringStartDate = DateFormatter.format(dLocalStart, true, targetTz);

        this.dateRangeQuery = String.format(
                MainApplication.getInstance().apiUrls.entriesByDateUrl,
                stringStartDate,
                stringEndDate
        );

    }

    @Override
    public ScheduleWindow loadDataFromNetwork() throws IOException {

        final String cookieString = CookieManager.getInstance().getCookie(MainApplication.getInstance().baseUrl);
        HttpRequest request = getHttpRequestFactory().buildGetRequest(new GenericUrl(dateRangeQuery));
        // Retries are disabled so that a failed call is reported once instead of being resent.
        request.setNumberOfRetries(0);
        HttpHeaders headers = new HttpHeaders();
        headers.setCookie(cookieString);
        request.setHeaders(headers);

        QuestResponseList responseList = null;
        HttpResponse response = null;
        
        // An HTTP error status is swallowed, leaving responseList null. A ScheduleWindow is still
        // returned, so the listener sees a success whose responses are null.
        try {

            response = request.execute();

            Gson gson = new Gson();
            responseList = gson.fromJson(new InputStreamReader(response.getContent()), QuestResponseList.class);
            response.getContent().close();

        } catch (HttpResponseException e) {

        } finally {
            if (null != response) {
                response.disconnect();
            }
        }

        return new ScheduleWindow(startDate, endDate, responseList);

    }
}
