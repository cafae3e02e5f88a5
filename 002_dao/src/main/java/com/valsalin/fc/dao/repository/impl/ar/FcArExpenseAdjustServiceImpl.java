/*
 * Stores receivable expense adjustment documents with their detail rows and applies the outcome of
 * their OA approval. Each adjustment is written first and its details after, through
 * FcArExpenseAdjustDetailService. When approval completes, the adjustment and the receivable
 * expenses it creates or changes are written together through FcArExpenseServiceImpl. Withdrawal
 * from OA clears the submission fields with a single update. The multi-table writes are
 * transactional and roll back on any exception.
 */
package com.valsalin.fc.dao.repository.impl.ar;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valsalin.fc.dao.mapper.mysql.ar.FcArExpenseAdjustMapper;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustDetailService;
import com.valsalin.fc.dao.repository.ar.FcArExpenseAdjustService;
import com.valsalin.fc.dao.repository.impl.FcArExpenseServiceImpl;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;
import com.valsalin.framework.model.BaseDo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 应收费用归属调整单主表 服务实现类
 * </p>
 *
 */
@Service
public class FcArExpenseAdjustServiceImpl extends ServiceImpl<FcArExpenseAdjustMapper, FcArExpenseAdjust> implements FcArExpenseAdjustService {

    @Autowired
    private FcArExpenseAdjustDetailService fcArExpenseAdjustDetailService;

    @Autowired
    private FcArExpenseAdjustMapper fcArExpenseAdjustMapper;

    /**
     * Injected as the concrete class rather than an interface, and used for batch insert and batch
     * update of expenses.
     */
    @Autowired
    private FcArExpenseServiceImpl fcArExpenseService;

    /**
     * Replaces an adjustment's details. The header is saved first so that a newly inserted one has
     * an id for removeByAdjustId. The old detail set is then deleted and the new one inserted.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveOrUpdateExpenseAdjust(FcArExpenseAdjust fcArExpenseAdjust, List<FcArExpenseAdjustDetail> detailList) {
        // 保存主表信息
        saveOrUpdate(fcArExpenseAdjust);

        // 保存子表信息: 移除原有的明细信息 + 新建明细信息
        fcArExpenseAdjustDetailService.removeByAdjustId(fcArExpenseAdjust.getId());
        // The old details were just deleted, so a null or empty list leaves the adjustment with no
        // details. Details are saved as given, and nothing here sets their adjustment id.
        if(CollUtil.isNotEmpty(detailList)){
            fcArExpenseAdjustDetailService.saveBatch(detailList);
        }
    }
    /**
     * Inserts all headers before all details in one transaction. Unlike saveOrUpdateExpenseAdjust,
     * it neither deletes existing details nor skips an empty detail list.
     */
    @Transactional(rollbackFor = Exception.class)
    public void importExpenseAdjust(List<FcArExpenseAdjust> adjustList, List<FcArExpenseAdjustDetail> adjustDetailList) {
        saveBatch(adjustList);
        fcArExpenseAdjustDetailService.saveBatch(adjustDetailList);
    }

    @Override
    public IPage<FcArExpenseAdjust> queryPageExpenseAdjust(Page<FcArExpenseAdjust> page, QueryExpenseAdjustDTO dto) {
        return fcArExpenseAdjustMapper.queryPageExpenseAdjust(page, dto);
    }



    @Override
    public FcArExpenseAdjust queryExpenseAdjustByOaId(String processInstanceId) {
        LambdaQueryWrapper<FcArExpenseAdjust> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(FcArExpenseAdjust::getOaId, processInstanceId);
        // getOne returns null when no adjustment has this OA process instance id and throws when
        // more than one does.
        return getOne(wrapper);
    }

    @Override
    public void expenseAdjustCancelOa(FcArExpenseAdjust adjust) {
        // 清空审核及OA提交信息，更新审核状态
        LambdaUpdateWrapper<FcArExpenseAdjust> updateWrapper = new LambdaUpdateWrapper<>();
        // Wrapper sets write NULL directly, while submitUserName is cleared to an empty string
        // instead. Only the listed columns change, and the audit fields and check status are
        // copied from adjust.
        updateWrapper.eq(BaseDo::getId, adjust.getId())
                .set(FcArExpenseAdjust::getCheckTime, null)
                .set(FcArExpenseAdjust::getOaSubmitTime, null)
                .set(FcArExpenseAdjust::getOaId, null)
                .set(FcArExpenseAdjust::getSubmitUserName, "")
                .set(BaseDo::getUpdateTime, adjust.getUpdateTime())
                .set(BaseDo::getUpdateUserId, adjust.getUpdateUserId())
                .set(BaseDo::getUpdateUserName, adjust.getUpdateUserName())
                .set(FcArExpenseAdjust::getCheckStatus, adjust.getCheckStatus());
        update(updateWrapper);
    }

    /**
     * Applies an approved adjustment. It updates the header by id, inserts the new expenses, then
     * updates existing ones by id, and all of these roll back together.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateByOaChecked(FcArExpenseAdjust adjust, List<FcArExpense> fcArExpenseSaveList,
                                  List<FcArExpense> fcArExpenseUpdateList) {
        // 归属调整单
        updateById(adjust);

        // 新增应收费用
        fcArExpenseService.saveBatch(fcArExpenseSaveList);

        // 更新应收费用
        fcArExpenseService.updateBatchById(fcArExpenseUpdateList);
    }

    @Override
    public Long queryAllAdjustCount(QueryExpenseAdjustDTO dto) {
        // Returns the total count for the same filter that queryAllAdjustList uses. Both run as
        // mapper SQL without paging.
        return baseMapper.queryAllAdjustCount(dto);
    }

    @Override
    public List<FcArExpenseAdjust> queryAllAdjustList(QueryExpenseAdjustDTO dto) {
        return baseMapper.queryAllAdjustList(dto);
    }
}
