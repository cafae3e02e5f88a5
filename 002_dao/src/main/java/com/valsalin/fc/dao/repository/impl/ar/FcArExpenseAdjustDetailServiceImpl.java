/*
 * Gives access to the detail rows of a receivable expense adjustment, each tied to its parent
 * adjustment through fcArExpenseAdjustId. Lookups that need joins or extra filters go to custom
 * mapper queries. Delete and list by adjustment id are built here with lambda wrappers on that
 * same column.
 */
package com.valsalin.fc.dao.repository.impl.ar;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.ar.FcArExpenseAdjustDetailMapper;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustDetailService;
import com.valsalin.fc.model.dto.ar.QueryArExpenseAdjustDetailDTO;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 应收费用归属调整明细子表 服务实现类
 * </p>
 */
@Service
public class FcArExpenseAdjustDetailServiceImpl extends ServiceImpl<FcArExpenseAdjustDetailMapper, FcArExpenseAdjustDetail> implements FcArExpenseAdjustDetailService {
    @Autowired
    private FcArExpenseAdjustDetailMapper fcArExpenseAdjustDetailMapper;

    @Override
    public List<FcArExpenseAdjustDetail> selectByAdjustIdAndExpenseId(Long adjustId, Long fcArExpenseId) {
        // Narrows the details to one expense within one adjustment, using SQL defined in the
        // mapper.
        return fcArExpenseAdjustDetailMapper.selectByAdjustIdAndExpenseId(adjustId, fcArExpenseId);
    }

    @Override
    public void removeByAdjustId(Long adjustId) {

        LambdaQueryWrapper<FcArExpenseAdjustDetail> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(FcArExpenseAdjustDetail::getFcArExpenseAdjustId, adjustId);

        // Deletes every detail of the adjustment, or nothing if it has none.
        // FcArExpenseAdjustServiceImpl calls this before it saves a new detail set.
        remove(wrapper);
    }


    @Override
    public List<QueryArExpenseAdjustDetailDTO> queryExpenseAdjustDetailList(Long adjustId) {
        return fcArExpenseAdjustDetailMapper.queryExpenseAdjustDetailList(adjustId);
    }

    @Override
    public List<Long> selectByQueryExpenseAdjustDTO(QueryExpenseAdjustDTO dto) {
        // Returns ids only, as produced by the mapper's query for the given filters.
        return fcArExpenseAdjustDetailMapper.selectByQueryExpenseAdjustDTO( dto);
    }

    @Override
    public List<FcArExpenseAdjustDetail> queryListByAdjustId(Long adjustId) {
        LambdaQueryWrapper<FcArExpenseAdjustDetail> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(FcArExpenseAdjustDetail::getFcArExpenseAdjustId, adjustId);
        // Unlike queryExpenseAdjustDetailList, this returns the raw entities without mapper-side
        // DTO shaping.
        return list(wrapper);
    }
}
