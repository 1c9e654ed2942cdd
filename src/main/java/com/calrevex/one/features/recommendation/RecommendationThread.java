/*
 * Worker thread that performs one recommendation post and passes the reply, with the submitted
 * value, to the provider's handleResponse, so callbacks run on this thread.
 */
package com.calrevex.one.features.recommendation;

import java.util.ArrayList;

class RecommendationThread extends Thread {
       final RecommendationProvider provider;
       final ArrayList params;
       final String value;

       RecommendationThread(RecommendationProvider provider, ArrayList params, String value) {
           super();
           this.provider = provider;
           this.params = params;
           this.value = value;
       }

       public void run() {
           String resp = provider.requestRecommendation(params);
           provider.handleResponse(resp, value);
       }
    }
