/*
 * Checks the weather service end to end against the StandIns, which are started before each test
 * and stopped after it. A search for cities by name comes first, then the five-day and hourly
 * forecasts for cities that search returned. Each call is awaited with blockingGet, so every
 * assertion sees a finished result and not a pending one.
 */
package com.galdetix.api.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdetix.api.Environment;
import com.galdetix.standin.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FourStoreWeatherServiceTest {
    private StandIns standIns;
    private WeatherService weatherService;

    @Before
    public void setUp() throws IOException {
        standIns = StandIns.start();
        weatherService = new FourStoreWeatherService(null, Environment.PRODUCTION);
    }

    @After
    public void tearDown() throws IOException {
        standIns.stop();
    }

    @Test
    public void findsACityAndGetsItsWeatherByZipCode() {
        // Two cities must come back for "draper", with the Utah one first, because the later
        // lookups pick cities by their position in this list.
        List<WeatherCityInfo> cities = weatherService.getCities("draper").blockingGet();
        assertEquals(2, cities.size());
        WeatherCityInfo utah = cities.get(0);
        assertEquals("Draper, UT", utah.getName());
        assertEquals("84020", utah.getZipCode());

        Weather weather = weatherService.getFiveDayWeather(utah).blockingGet();
        assertEquals("Draper, UT", weather.getCity());
        // The flag gives two renderings of the same current reading: 51 for false and 11 for true.
        assertEquals("51", weather.getTemp(false));
        assertEquals("11", weather.getTemp(true));
        assertTrue(weather.has5day());
        assertEquals("Rain", weather.getDayAtIndex(2).getCondition());
        assertEquals("-2", weather.getDayAtIndex(3).getLow(true));

        // The hourly forecast is asked for the second search result, not the Utah city used for
        // the five-day forecast.
        Weather hourly = weatherService.getHourlyWeather(cities.get(1)).blockingGet();
        assertTrue(hourly.hasHourly());
        assertFalse(hourly.has5day());
        assertEquals("70", hourly.getHourAtIndex(1).getPrecipitationProbability());
        // Consecutive hourly entries must be exactly 3600000 ms apart, which is 60 × 60 × 1000,
        // one hour.
        assertEquals(3600000L, hourly.getHourAtIndex(1).getTime().getTime() - hourly.getHourAtIndex(0).getTime().getTime());
    }

    /** The search is sent as a PHP string of its own length: one letter is not padded to two characters. */
    @Test
    public void aOneLetterSearchFindsTheCitiesHoldingIt() {
        assertEquals(2, weatherService.getCities("d").blockingGet().size());
    }

    @Test
    public void searchWithoutMatchesGivesNoCities() {
        // A name with no match yields an empty list, not an error.
        assertTrue(weatherService.getCities("Atlantis").blockingGet().isEmpty());
    }
}
