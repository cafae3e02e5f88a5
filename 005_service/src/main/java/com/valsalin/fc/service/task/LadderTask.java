/*
 * Base class that turns a failure count into a next run time using a ladder of delays. A
 * space-separated level string such as "30s 1m 2h" is parsed once into a static table that maps
 * level 1, 2, ... to milliseconds. getTaskNextFireTime then adds the entry for the given count to
 * the current time. The table is shared by all subclasses, so it is built from the settings of
 * whichever instance asks first.
 */
package com.valsalin.fc.service.task;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public abstract class LadderTask {
    private static final Logger log = LoggerFactory.getLogger(LadderTask.class);
    /**
     * Fifteen steps from 30 seconds to 2 hours; each entry is a number followed by one unit
     * letter, s, m, h or d.
     */
    private static String defaultLevelString = "30s 1m 2m 3m 4m 5m 6m 7m 8m 9m 10m 20m 30m 1h 2h";
    private static int defaultMaxDelayLevel = 15;
    private static Map<Integer, Long> delayLevelTable = null;

    private static int clearLadderTaskCache = 0;


    /**
     * 时间阶梯值
     */
    private String levelString;

    /**
     * 最大时间阶梯
     */
    private int maxDelayLevel;

    public abstract void initTaskConfig();

    public String getLevelString() {
        return levelString;
    }

    public void setLevelString(String levelString) {
        this.levelString = levelString;
    }

    /**
     * A non-positive field, including the unset 0, falls back to 15.
     */
    public Integer getMaxDelayLevel() {
        if (maxDelayLevel <= 0) {
            return defaultMaxDelayLevel;
        }
        return maxDelayLevel;
    }

    public void setMaxDelayLevel(Integer maxDelayLevel) {
        this.maxDelayLevel = maxDelayLevel;
    }

    private  void judgeDelayLevelTableCache() {
        Integer cache = null;
        if (cache != null && cache != clearLadderTaskCache) {
            clearLadderTaskCache = cache;
            delayLevelTable = null;
        }
    }

    private Map<Integer, Long> parseDelayLevel(Integer maxDelayLevel, String levelString) {
        Map<String, Long> timeUnitTable = new HashMap<String, Long>(4);
        timeUnitTable.put("s", 1000L);
        timeUnitTable.put("m", 60 * 1000L);
        timeUnitTable.put("h", 60 * 60 * 1000L);
        timeUnitTable.put("d", 24 * 60 * 60 * 1000L);

        try {
            if (StringUtils.isEmpty(levelString)) {
                levelString = defaultLevelString;
            }

            if (maxDelayLevel == null) {
                maxDelayLevel = defaultMaxDelayLevel;
            }

            log.info("levelString String = {}", levelString);

            // Each token's last character picks the unit and the rest is the count: "20m" gives 20
            // × 60000 = 1200000 ms, stored under its 1-based position. Any parse failure is
            // logged, and null is returned.
            String[] levelArray = levelString.split(" ");
            Map<Integer, Long> delayLevelTable = new HashMap<Integer, Long>(levelArray.length);
            for (int i = 0; i < levelArray.length; i++) {
                String value = levelArray[i];
                String ch = value.substring(value.length() - 1);
                Long tu = timeUnitTable.get(ch);
                int level = i + 1;
                if (level > maxDelayLevel) {
                    maxDelayLevel = level;
                }
                long num = Long.parseLong(value.substring(0, value.length() - 1));
                long delayTimeMillis = tu * num;
                delayLevelTable.put(level, delayTimeMillis);
            }
            return delayLevelTable;
        } catch (Exception e) {
            log.error("parseDelayLevel exception", e);
        }

        return null;
    }

    private Long getDelayTimeMillis(final Integer delayLevel) {
        judgeDelayLevelTableCache();
        if (delayLevelTable == null) {
            // Checks again under the class lock so that concurrent first calls parse the table
            // only once.
            synchronized (LadderTask.class) {
                if (delayLevelTable == null) {
                    delayLevelTable = parseDelayLevel(getMaxDelayLevel(), getLevelString());
                }
            }
        }
        // The level is clamped to 1..getMaxDelayLevel(). With the default ladder, a count of 20
        // uses level 15, which is 2 hours or 7200000 ms, and a count of 0 or less uses level 1,
        // which is 30 seconds.
        Integer delayLevelInner = delayLevel;
        if (delayLevel > getMaxDelayLevel()) {
            delayLevelInner = getMaxDelayLevel();
        }
        if (delayLevelInner <= 0) {
            delayLevelInner = 1;
        }
        return delayLevelTable.get(delayLevelInner);
    }

    public Date getTaskNextFireTime(Integer failCount) {
        Long delayTimeMillis = getDelayTimeMillis(failCount);
        Long now = System.currentTimeMillis();

        return new Date(now + delayTimeMillis);
    }
}
