package com.valsalin.fc.dao.repository.basic;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.entity.basic.FcContrastU8cCurrencyBind;

/**
 * <p>
 * U8C币别对比 服务类
 * </p>
 *
 */
public interface FcContrastU8cCurrencyBindService extends IService<FcContrastU8cCurrencyBind> {

}
