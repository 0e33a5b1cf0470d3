/*
 * Declares a single interface combining nineteen bl supertypes and fixing each one's type
 * arguments, so one implementing object satisfies all of them at once; it adds no members of its
 * own.
 */
package j0;

import b0.l_2;

import bl.i_2;
import bl.j_2;
import bl.k_2;
import bl.m_2;
import bl.n_2;
import bl.p_2;
import bl.q_2;
import bl.r_2;
import bl.s_2;
import bl.t_2;
import bl.u_2;
import bl.v_2;
import bl.w_2;

/**
 * The supertype arguments follow one pattern: a leading run of Object arguments that grows by one
 * per supertype, from none in p_2 to eighteen in n_2, then l_2 and Integer, with Object last. From
 * bl.e_2 onward, at ten leading Objects, a second Integer sits before the final Object. Each list
 * must keep the arity and positions its bl declaration expects.
 */
public interface a_2
        extends p_2<l_2, Integer, Object>,
        q_2<Object, l_2, Integer, Object>,
        r_2<Object, Object, l_2, Integer, Object>,
        s_2<Object, Object, Object, l_2, Integer, Object>,
        t_2<Object, Object, Object, Object, l_2, Integer, Object>,
        u_2<Object, Object, Object, Object, Object, l_2, Integer, Object>,
        v_2<Object, Object, Object, Object, Object, Object, l_2, Integer, Object>,
        w_2<Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Object>,
        bl.b_2<Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Object>,
        bl.c_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Object>,
        bl.e_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        bl.f_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        bl.g_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        bl.h_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        i_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        j_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        k_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        m_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object>,
        n_2<Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, Object, l_2, Integer, Integer, Object> {
}
