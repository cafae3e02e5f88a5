// Stand-in for the maker's framework (com.valsalin.framework): turns a logged field value into display text.
package com.valsalin.framework.bizlog.spi.parser;

public interface IBizLogFieldValueParser {

    String parse(Object value, String parseParams);
}
