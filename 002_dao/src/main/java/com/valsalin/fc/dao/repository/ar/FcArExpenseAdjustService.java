package com.valsalin.fc.dao.repository.ar;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.fc.model.dto.ar.QueryExpenseAdjustDTO;
import com.valsalin.fc.model.entity.FcArExpense;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjust;
import com.valsalin.fc.model.entity.ar.FcArExpenseAdjustDetail;

import java.util.List;

/**
 * <p>
 * 费用调整主表 服务类
 */
public interface FcArExpenseAdjustService extends IService<FcArExpenseAdjust> {

    /**
     * 保存or编辑费用调整
     *
     * @param arExpenseAdjust
     * @param arExpenseAdjustDetailAddList
     */
    void saveOrUpdateExpenseAdjust(FcArExpenseAdjust arExpenseAdjust, List<FcArExpenseAdjustDetail> arExpenseAdjustDetailAddList);

    /**
     * 费用调整列表分页查询
     *
     * @param adjustDTO
     * @return
     */
    IPage<FcArExpenseAdjust> queryPageExpenseAdjust(Page<FcArExpenseAdjust> page, QueryExpenseAdjustDTO adjustDTO);

    /**
     * 根据oaID查询费用调整单
     *
     * @param oaId
     * @return
     */
    FcArExpenseAdjust queryExpenseAdjustByOaId(String oaId);

    /**
     * 修改费用调整
     *
     * @param adjust
     */
    void expenseAdjustCancelOa(FcArExpenseAdjust adjust);

    /**
     * 调整单更新 冻结（全部冻结或调整费用）
     * @param adjust
     * @param addExpenseList
     * @param subExpenseList
     */
    void updateByOaChecked(FcArExpenseAdjust adjust,List<FcArExpense> addExpenseList, List<FcArExpense> subExpenseList);

    /**
     * 查询费用调整单总条数
     * @param adjustDTO
     * @return
     */
    Long queryAllAdjustCount(QueryExpenseAdjustDTO adjustDTO);

    /**
     * 费用调整单导出
     * @param adjustDTO
     * @return
     */
    List<FcArExpenseAdjust> queryAllAdjustList(QueryExpenseAdjustDTO adjustDTO);
}
