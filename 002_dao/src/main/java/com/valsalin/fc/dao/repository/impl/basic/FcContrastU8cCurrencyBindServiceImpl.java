package com.valsalin.fc.dao.repository.impl.basic;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.basic.FcContrastU8cCurrencyBindMapper;
import com.valsalin.fc.dao.repository.basic.FcContrastU8cCurrencyBindService;
import com.valsalin.fc.model.entity.basic.FcContrastU8cCurrencyBind;

import org.springframework.stereotype.Service;

/**
 * <p>
 * U8C币种绑定表 服务实现类
 * </p>
 *
 */
@Service
public class FcContrastU8cCurrencyBindServiceImpl extends ServiceImpl<FcContrastU8cCurrencyBindMapper, FcContrastU8cCurrencyBind> implements FcContrastU8cCurrencyBindService {

}
