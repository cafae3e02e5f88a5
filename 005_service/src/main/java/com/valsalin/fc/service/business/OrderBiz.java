/*
 * Registers a Spring service bean whose only member is a private logger, with no methods.
 */
package com.valsalin.fc.service.business;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 订单业务
 */
@Service
public class OrderBiz {

    private final static Logger log = LoggerFactory.getLogger(OrderBiz.class);

}
