/*
 * Empty final subclass of s_2 that adds no members.
 */
package app.work;

import androidx.fragment.app.s_2;

public final class WorkFragment extends s_2
{
}
