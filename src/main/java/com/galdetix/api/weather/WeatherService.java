/*
 * Declares asynchronous weather lookups, each returning an RxJava Single that delivers one result
 * or an error. The forecast calls come with and without a chosen city, and getCities searches
 * cities by name.
 */
package com.galdetix.api.weather;

import io.reactivex.Single;

import java.util.List;

public interface WeatherService {
    Single<Weather> getCurrentWeather();

    Single<Weather> getFiveDayWeather();

    Single<Weather> getFiveDayWeather(WeatherCityInfo cityInfo);

    Single<Weather> getHourlyWeather();

    Single<Weather> getHourlyWeather(WeatherCityInfo cityInfo);

    Single<List<WeatherCityInfo>> getCities(String name);
}
