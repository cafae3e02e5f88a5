// Stand-in for the maker's framework (com.valsalin.framework): bill numbers from a Redis counter per name and period.
package com.valsalin.framework.sequence;

import com.valsalin.framework.sequence.model.CycleType;
import com.valsalin.framework.sequence.model.SequenceInfo;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.stereotype.Component;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Component
public class DistributedSequenceGenerator {

    private static final Pattern EXPRESSION = Pattern.compile("\\[\\[\\$\\{(.+?)}]]");

    private final StringRedisTemplate redisTemplate;

    private final ExpressionParser parser = new SpelExpressionParser();

    public DistributedSequenceGenerator(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /**
     * Takes the next serial of the sequence and renders its template.
     *
     * @param variables extra template variables, may be null
     * @param peek      true renders the next serial without taking it
     */
    public String buildSequence(SequenceInfo info, Map<String, Object> variables, boolean peek) {
        String key = "sequence:" + info.getName();
        if (StringUtils.isNotBlank(info.getCycleType())) {
            key += ":" + new SimpleDateFormat(CycleType.valueOf(info.getCycleType()).getPeriodPattern()).format(new Date());
        }
        long increment = info.getIncrementNumber() == null ? 1L : info.getIncrementNumber();
        long start = info.getStartNumber() == null ? 1L : info.getStartNumber();
        Long counter;
        if (peek) {
            String current = redisTemplate.opsForValue().get(key);
            counter = (current == null ? 0L : Long.parseLong(current)) + increment;
        } else {
            counter = redisTemplate.opsForValue().increment(key, increment);
        }
        long sn = start + counter - increment;
        if (info.getMaxNo() != null && sn > info.getMaxNo()) {
            throw new IllegalStateException("sequence " + info.getName() + " exceeded " + info.getMaxNo());
        }
        StandardEvaluationContext context = new StandardEvaluationContext(new Serial(sn));
        context.setVariable("dates", new Dates());
        context.setVariable("numbers", new Numbers());
        if (variables != null) {
            variables.forEach(context::setVariable);
        }
        Matcher matcher = EXPRESSION.matcher(info.getSequenceRegex());
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            Object value = parser.parseExpression(matcher.group(1)).getValue(context);
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(value)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public static class Serial {
        private final long sn;

        Serial(long sn) {
            this.sn = sn;
        }

        public long getSn() {
            return sn;
        }
    }

    public static class Dates {
        public String format(Date date, String pattern) {
            return new SimpleDateFormat(pattern).format(date);
        }
    }

    public static class Numbers {
        /** at least minDigits digits, zero-padded */
        public String formatInteger(Number number, int minDigits) {
            return String.format("%0" + minDigits + "d", number.longValue());
        }
    }
}
