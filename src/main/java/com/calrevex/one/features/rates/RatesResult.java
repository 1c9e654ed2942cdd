package com.calrevex.one.features.rates;

import java.util.ArrayList;

/**
 * Simple class encapsulating results(special and country rates)
 * from a web service request
 */
public class RatesResult {
    /**
     * Both lists start empty and only grow. The getters return these live lists, not copies.
     */
    ArrayList countryRates = new ArrayList();
    ArrayList specialRates = new ArrayList();

    public void addCountryRate(RateEntry rate){
        countryRates.add(rate);
    }

    public void addSpecialRate(RateEntry rate){
        specialRates.add(rate);
    }

    public ArrayList getCountryRates() {
        return countryRates;
    }
    public ArrayList getSpecialRates(){
          return specialRates;
      }

}
