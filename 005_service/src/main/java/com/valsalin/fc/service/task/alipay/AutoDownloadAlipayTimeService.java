/*
 * Computes the time window for automatic Alipay bill downloads per config name, keeping the last
 * window's end in Redis as epoch milliseconds. selectAutoDownloadAlipayTime uses the stored value
 * as the start and now as the end. saveLastDownloadBillDate writes the value that the next call
 * will start from.
 */
package com.valsalin.fc.service.task.alipay;

import com.valsalin.fc.service.task.AutoDownloadPayBillTaskRedisBuilder;

import java.util.Date;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 支付宝账单自动下载时间窗口：从上次成功下载的结束时间到当前时间，上次时间保存在 redis
 */
@Component
public class AutoDownloadAlipayTimeService {

    /**
     * Injected through the constructor; all values are plain strings under keys built by
     * AutoDownloadPayBillTaskRedisBuilder.
     */
    private final StringRedisTemplate stringRedisTemplate;

    public AutoDownloadAlipayTimeService(StringRedisTemplate stringRedisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
    }

    /**
     * 未下载过时从一天前开始
     */
    public DownloadAlipayTimeModel selectAutoDownloadAlipayTime(String alipayConfigName) {
        DownloadAlipayTimeModel model = new DownloadAlipayTimeModel();
        // The end time is captured before the Redis read, so the fallback start is one calendar
        // day before that same instant; an end of 10:00 gives a start of 10:00 the previous day.
        model.setEndTime(new Date());
        String lastTime = stringRedisTemplate.opsForValue().get(AutoDownloadPayBillTaskRedisBuilder.buildAlipayDownloadBillRedisKey(alipayConfigName));
        // The stored value must be a decimal epoch-millisecond string; anything else makes
        // Long.parseLong throw NumberFormatException.
        model.setStartTime(StringUtils.isNotEmpty(lastTime) ? new Date(Long.parseLong(lastTime)) : DateUtils.addDays(model.getEndTime(), -1));
        return model;
    }

    public void saveLastDownloadBillDate(String alipayConfigName, Date lastDownloadBillDate) {
        // Written without an expiry, so the value persists until it is overwritten;
        // lastDownloadBillDate must not be null.
        stringRedisTemplate.opsForValue().set(AutoDownloadPayBillTaskRedisBuilder.buildAlipayDownloadBillRedisKey(alipayConfigName), String.valueOf(lastDownloadBillDate.getTime()));
    }

    /**
     * Lombok generates accessors for the start and end of one download window.
     */
    @Data
    public static class DownloadAlipayTimeModel {
        private Date startTime;
        private Date endTime;
    }
}
