/*
 * Configures the Spring Statemachine named returnBillStateMachine over ReturnBillStatus states and
 * ReturnBillStatusChangeEvent events, starting at WAIT_SUBMIT. Four external transitions are
 * defined: SUBMIT moves WAIT_SUBMIT to WAIT_CHECK, AGREE moves WAIT_CHECK to WAIT_RETURN,
 * CANCEL_CHECK moves WAIT_RETURN back to WAIT_CHECK, and CONFIRM_RETURN moves WAIT_RETURN to
 * FINISH. A persister bean restores a machine's state from a FcReturnBill's status and writes
 * nothing back, so the bill's status has to be saved separately.
 */
package com.valsalin.fc.service.business.fr.returnbillstatemachine;

import com.valsalin.fc.model.entity.fr.FcReturnBill;

import java.util.EnumSet;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.statemachine.StateMachineContext;
import org.springframework.statemachine.StateMachinePersist;
import org.springframework.statemachine.config.EnableStateMachine;
import org.springframework.statemachine.config.StateMachineConfigurerAdapter;
import org.springframework.statemachine.config.builders.StateMachineStateConfigurer;
import org.springframework.statemachine.config.builders.StateMachineTransitionConfigurer;
import org.springframework.statemachine.persist.DefaultStateMachinePersister;
import org.springframework.statemachine.support.DefaultStateMachineContext;

@Configuration
@EnableStateMachine(name = "returnBillStateMachine")
public class ReturnBillStateMachineConfig extends StateMachineConfigurerAdapter<ReturnBillStatus, ReturnBillStatusChangeEvent> {

    @Override
    public void configure(StateMachineStateConfigurer<ReturnBillStatus, ReturnBillStatusChangeEvent> states) throws Exception {
        // Every ReturnBillStatus value is registered as a state, including RETURNING, which no
        // transition here enters or leaves.
        states
                .withStates()
                .initial(ReturnBillStatus.WAIT_SUBMIT)
                .states(EnumSet.allOf(ReturnBillStatus.class));
    }

    /**
     * Each transition fires only when its event arrives while the machine is in its source state;
     * an event with no matching transition from the current state is not accepted.
     */
    @Override
    public void configure(StateMachineTransitionConfigurer<ReturnBillStatus, ReturnBillStatusChangeEvent> transitions) throws Exception {

        // 提交审核
        transitions.withExternal().source(ReturnBillStatus.WAIT_SUBMIT).target(ReturnBillStatus.WAIT_CHECK).event(ReturnBillStatusChangeEvent.SUBMIT)
                // 审核通过
                .and().withExternal().source(ReturnBillStatus.WAIT_CHECK).target(ReturnBillStatus.WAIT_RETURN).event(ReturnBillStatusChangeEvent.AGREE)
                // 取消提交
                .and().withExternal().source(ReturnBillStatus.WAIT_RETURN).target(ReturnBillStatus.WAIT_CHECK).event(ReturnBillStatusChangeEvent.CANCEL_CHECK).and()
                // 确认退款
                .withExternal().source(ReturnBillStatus.WAIT_RETURN).target(ReturnBillStatus.FINISH).event(ReturnBillStatusChangeEvent.CONFIRM_RETURN);
    }


    /**
     * 只从退款单当前状态恢复状态机，不做写入
     */
    @Bean
    public DefaultStateMachinePersister persister() {
        // The persist adapter is typed to FcReturnBill, so restore and persist calls on this
        // persister take a return bill as their context object.
        return new DefaultStateMachinePersister(new StateMachinePersist<Object, Object, FcReturnBill>() {
            @Override
            public void write(StateMachineContext<Object, Object> context, FcReturnBill returnBill) throws Exception {

            }

            @Override
            public StateMachineContext<Object, Object> read(FcReturnBill returnBill) throws Exception {
                // The context holds only the bill's status as current state, with no event,
                // headers or extended state.
                return new DefaultStateMachineContext(returnBill.getStatus(), null, null, null);
            }
        });
    }
}
