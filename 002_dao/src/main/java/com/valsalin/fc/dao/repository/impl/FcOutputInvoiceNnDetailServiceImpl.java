package com.valsalin.fc.dao.repository.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.FcOutputInvoiceNnDetailMapper;
import com.valsalin.fc.dao.repository.FcOutputInvoiceNnDetailService;
import com.valsalin.fc.model.entity.FcOutputInvoiceNnDetail;

import org.springframework.stereotype.Service;

/**
 * (FcOutputInvoiceNnDetail)表服务实现类
 */
@Service
public class FcOutputInvoiceNnDetailServiceImpl extends ServiceImpl<FcOutputInvoiceNnDetailMapper, FcOutputInvoiceNnDetail> implements FcOutputInvoiceNnDetailService {

}
