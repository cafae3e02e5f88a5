package com.valsalin.fc.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;

/**
 * @descriptionï¼šé”€å”®å‘ç¥¨å¯ç”¨è®°å½•Service
 */
public interface FcOutputInvoiceNnDetailService extends IService<FcOutputInvoiceNnDetail> {

}
