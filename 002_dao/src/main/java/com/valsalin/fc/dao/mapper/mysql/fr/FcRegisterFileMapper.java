package com.valsalin.fc.dao.mapper.mysql.fr;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valsalin.fc.model.entity.FcRegisterFile;

/**
 * 收款登记附件表 Mapper 接口
 *
 */
public interface FcRegisterFileMapper extends BaseMapper<FcRegisterFile> {

}
