/*
 * Registers an empty Spring service bean whose only member is a static logger.
 */
package com.valsalin.fc.service.business.input;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * ClassName: InputInvoiceBiz
 */

@Service
public class InputInvoiceBiz {

    private static final Logger log = LoggerFactory.getLogger(InputInvoiceBiz.class);


}
