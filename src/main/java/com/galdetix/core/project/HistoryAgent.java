/*
 * Declares the proxy contract for paged history queries. beginQuery opens a query over a time
 * range, category, device ids and severity and returns its query id, which getEvents and endQuery
 * take. getEvents reads one page of events by offset and length, and observeResultSetReady streams
 * ResultSetReady notifications directly.
 */
package com.galdetix.core.project;

import com.galdetix.api.project.data.history.HistoryEvents;
import com.galdetix.api.project.data.history.ResultSetReady;
import com.galdetix.core.project.proxy.Command;
import com.galdetix.core.project.proxy.Param;
import com.galdetix.core.project.proxy.VariableMethod;

import io.reactivex.Observable;
import io.reactivex.Single;

public interface HistoryAgent extends Device
{
    @Command(name = "END_QUERY")
    void endQuery(@Param("QUERY_ID") String queryId);

    /**
     * Synchronous: the query id is read from begin_query_response.query_id in the response and
     * returned as a String.
     */
    @Command(name = "BEGIN_QUERY_EVENTS",
             responseField = "begin_query_response.query_id",
             responseType = String.class,
             async = false)
    Single<String> beginQuery(@Param("BEGIN_TS") String beginTs,
                              @Param("END_TS") String endTs,
                              @Param("CATEGORY") String category,
                              @Param("DEVICE_IDS") String deviceIds,
                              @Param("SEVERITY") String severity);

    /**
     * unwrap = true matches the return type, which gives ResultSetReady values directly instead of
     * Variable wrappers.
     */
    @VariableMethod(value = "data.result_set_ready", dataToUi = true, unwrap = true, type = ResultSetReady.class)
    Observable<ResultSetReady> observeResultSetReady();

    @Command(name = "GET_NEXT_EVENTS",
             responseField = "historical_events",
             responseType = HistoryEvents.class,
             async = false)
    Single<HistoryEvents> getEvents(@Param("QUERY_ID") String queryId,
                                    @Param("OFFSET") int offset,
                                    @Param("LENGTH") int length);
}
